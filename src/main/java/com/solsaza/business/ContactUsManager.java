/*
 * Fetches contact details from the fixed cms/contact_us endpoint and copies six string fields from
 * the JSON reply into a ContactUsResponse. contactUs returns NETWORK_NOT_AVAILABLE without calling
 * out when offline. Otherwise the parser sets SUCCESS and switches to INVALID_RESPONSE if the text
 * is not a JSON object.
 */
package com.solsaza.business;

import android.content.Context;

import com.solsaza.entities.ContactUsResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.interfaces.Constants.WebserviceCallMethod;
import com.solsaza.util.Common;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import org.json.JSONObject;

public class ContactUsManager {

	/**
	 * TAG used to denote the class.
	 */
	public static final String TAG = "ContactUsManager";

	/**
	 * Calls the ContactUs API
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @return ContactUsResponse
	 */
	public ContactUsResponse contactUs(Context mContext,
			WebService.Request request) {

		ContactUsResponse response = new ContactUsResponse();
		if (Common.isInternetAvailable(mContext)) {
			String result = WebService.callWebService(
					"cms/contact_us", request,
					mContext, WebserviceCallMethod.POST);
			response = parseContactUsResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse ContactUs result
	 * 
	 * @param strResult
	 * @return ContactUsResponse
	 */
	public ContactUsResponse parseContactUsResponse(String strResult) {

		ContactUsResponse response = new ContactUsResponse();

		try {
			Log.i(TAG, "Response: " + strResult);
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);
			// All fields come from the top level of the reply, and there is no result flag or
			// success check, so any JSON object counts as SUCCESS.
			JSONObject jsonObject = new JSONObject(strResult);

			// Unlike the other parsers, an absent or JSON-null field here is looked up under an
			// empty name rather than a null one; the same guard applies to all six fields.
			response.setName(jsonObject
					.optString(jsonObject.isNull("name")
					? ""
							: "name"));

			response.setAddress(jsonObject
					.optString(jsonObject
							.isNull("address")
					? ""
							: "address"));

			response.setPhoneNo(jsonObject
					.optString(jsonObject
							.isNull("phoneno")
					? ""
							: "phoneno"));

			response.setTollFreeNo(jsonObject
					.optString(jsonObject
							.isNull("tollfreeno")
					? ""
							: "tollfreeno"));

			response.setFax(jsonObject
					.optString(jsonObject.isNull("fax")
					? ""
							: "fax"));

			response.setEmail(jsonObject
					.optString(jsonObject.isNull("email")
					? ""
							: "email"));

		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

}
