/*
 * Works with lists held by the web service: fetching all lists, running list actions such as
 * creating an empty one, and fetching the books in one list. Each call method checks connectivity,
 * calls the service and passes the raw text to a parse method. Offline, it returns a new response
 * with NETWORK_NOT_AVAILABLE. The parsers start from SUCCESS and drop to INVALID_RESPONSE when
 * parsing throws, while a separate success flag and message carry the server's own verdict.
 */
package com.solsaza.business;

import android.content.Context;

import com.solsaza.entities.MyListActivityResponse;
import com.solsaza.entities.MyListDetailsListResponse;
import com.solsaza.entities.MyListDetailsResponse;
import com.solsaza.entities.MyListResponse;
import com.solsaza.entities.MyListsListResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.interfaces.Constants.WebserviceCallMethod;
import com.solsaza.util.Common;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyListsManager {

	/**
	 * TAG used to denote the class.
	 */
	public static final String TAG = "MyListsManager";

	/**
	 * Calls the MyList API
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @return MyListsListResponse
	 */
	public MyListsListResponse getMyList(Context mContext,
			WebService.Request request) {

		MyListsListResponse response = new MyListsListResponse();
		if (Common.isInternetAvailable(mContext)) {
			String result = WebService.callWebService(
					"mylist_tote/get_mylist", request, mContext,
					WebserviceCallMethod.POST);
			response = parseMyListsListResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse MyList result
	 * 
	 * @param strResult
	 * @return MyListsListResponse
	 */
	public MyListsListResponse parseMyListsListResponse(String strResult) {

		MyListsListResponse response = new MyListsListResponse();

		try {
			Log.i(TAG, "Response: " + strResult);
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			JSONObject jsonObject = new JSONObject(strResult);

			ArrayList<MyListResponse> lists = new ArrayList<MyListResponse>();
			// The presence of mylist alone decides success; the result key is not consulted on
			// this path. Without mylist, only result 0 sets failure and copies msg, and any other
			// result leaves the success flag untouched.
			if (jsonObject.has("mylist")) {
				response.setIsSuccess(true);

				response.setCurrentShow(jsonObject
						.optString(jsonObject
								.isNull("current_show") ? null
								: "current_show"));

				// mylist must be an array of objects. A non-array value or a non-object element
				// makes a later call throw, ending in INVALID_RESPONSE with no list set.
				JSONArray jsonArray = jsonObject
						.optJSONArray("mylist");

				for (int i = 0; i < jsonArray.length(); i++) {
					MyListResponse list = new MyListResponse();

					JSONObject jsonObjectListTotes = jsonArray.optJSONObject(i);

					list.setId(jsonObjectListTotes
							.optInt("association_id"));

					list.setName(jsonObjectListTotes
							.optString(jsonObjectListTotes
									.isNull("association_name") ? null
									: "association_name"));

					list.setDate(jsonObjectListTotes
							.optString(jsonObjectListTotes
									.isNull("created_date") ? null
									: "created_date"));

					// A missing book_exists reads as 0 through optInt, so only a present non-zero
					// value marks the list as existing.
					if (jsonObjectListTotes
							.optInt("book_exists") == 0) {
						list.setIsExists(false);
					} else {
						list.setIsExists(true);
					}

					lists.add(list);
				}
			} else {
				if (jsonObject.optInt("result") == 0) {
					response.setIsSuccess(false);
					response.setMessage(jsonObject.optString("msg"));
				}
			}
			// The list is set on both paths, so a failure reply still carries an empty list rather
			// than none. For example, a reply with result 0 and no mylist gives isSuccess false,
			// its msg and zero lists.
			response.setMyListList(lists);
		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

	/**
	 * Calls a MyList activity API such as Create Empty List
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @param url
	 *            - Activity URL
	 * @return MyListActivityResponse
	 */
	public MyListActivityResponse myListActivity(Context mContext,
			WebService.Request request, String url) {

		// url must not be null, since equals is called on it before any request; a null URL throws
		// out of this method.
		MyListActivityResponse response = new MyListActivityResponse();
		if (Common.isInternetAvailable(mContext)) {
			// Only create_emptylist is sent with GET. Every other activity URL is sent with POST.
			if (url.equals("mylist_tote/create_emptylist")) {
				String result = WebService.callWebService(url,
						request, mContext, WebserviceCallMethod.GET);
				response = parseMyListActivityResponse(result);
			} else {
				String result = WebService.callWebService(url,
						request, mContext, WebserviceCallMethod.POST);
				response = parseMyListActivityResponse(result);
			}
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse MyList activity result
	 * 
	 * @param strResult
	 * @return MyListActivityResponse
	 */
	public MyListActivityResponse parseMyListActivityResponse(String strResult) {

		MyListActivityResponse response = new MyListActivityResponse();
		try {
			Log.i(TAG, "Response: " + strResult);
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);
			JSONObject jsonObject = new JSONObject(strResult);

			// Only a result of exactly 1 counts as success; 0, any other number, or a missing key
			// gives false.
			if (jsonObject.optInt("result") == 1) {
				response.setIsSuccess(true);
			} else {
				response.setIsSuccess(false);
			}

			// msg is copied on both outcomes; when it is absent or JSON null, it is looked up
			// under an empty name instead.
			response.setMessage(jsonObject.optString(jsonObject
					.isNull("msg")
					? ""
							: "msg"));

		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

	/**
	 * Calls the MyListDetails API
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @return MyListDetailsListResponse
	 */
	public MyListDetailsListResponse getMyListDetails(Context mContext,
			WebService.Request request) {

		MyListDetailsListResponse response = new MyListDetailsListResponse();
		if (Common.isInternetAvailable(mContext)) {
			String result = WebService.callWebService(
					"mylist_tote/mylist_details", request,
					mContext, WebserviceCallMethod.POST);
			response = parseMyListDetailsListResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse MyListDetails result
	 * 
	 * @param strResult
	 * @return MyListDetailsListResponse
	 */
	public MyListDetailsListResponse parseMyListDetailsListResponse(
			String strResult) {

		MyListDetailsListResponse response = new MyListDetailsListResponse();

		try {
			Log.i(TAG, "Response: " + strResult);
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			// The success shape is a bare JSON array. An object reply throws here before isSuccess
			// is set, and control moves to the catch, which reads the text again as an object.
			JSONArray jsonArray = new JSONArray(strResult);
			ArrayList<MyListDetailsResponse> details = new ArrayList<MyListDetailsResponse>();

			// isSuccess is set before the loop, so it stays true even if a later element fails and
			// the fallback below also fails.
			response.setIsSuccess(true);

			for (int i = 0; i < jsonArray.length(); i++) {

				MyListDetailsResponse book = new MyListDetailsResponse();
				// Each element must be an object. A null from optJSONObject makes the next call
				// throw, which sends the whole parse to the fallback with no list set.
				JSONObject jsonObjectDetailsTotes = jsonArray
						.optJSONObject(i);

				book.setId(jsonObjectDetailsTotes
						.optInt("list_id"));

				book.setBookId(jsonObjectDetailsTotes
						.optInt("book_id"));

				book.setTitle(jsonObjectDetailsTotes
						.optString(jsonObjectDetailsTotes
								.isNull("title") ? null
										: "title"));

				book.setAuthor(jsonObjectDetailsTotes
						.optString(jsonObjectDetailsTotes
								.isNull("author") ? null
										: "author"));

				book.setLogo(jsonObjectDetailsTotes
						.optString(jsonObjectDetailsTotes
								.isNull("image") ? null
										: "image"));

				book.setLogoLarge(jsonObjectDetailsTotes
						.optString(jsonObjectDetailsTotes
								.isNull("image_large") ? null
										: "image_large"));

				book.setCategoryName(jsonObjectDetailsTotes
						.optString(jsonObjectDetailsTotes
								.isNull("category_name") ? null
										: "category_name"));

				book.setCategoryLevel(jsonObjectDetailsTotes
						.optString(jsonObjectDetailsTotes
								.isNull("category_level") ? null
										: "category_level"));

				book.setISBN10(jsonObjectDetailsTotes
						.optString(jsonObjectDetailsTotes
								.isNull("isbn_10digit") ? null
										: "isbn_10digit"));

				book.setISBN13(jsonObjectDetailsTotes
						.optString(jsonObjectDetailsTotes
								.isNull("isbn_13digit") ? null
										: "isbn_13digit"));

				book.setStGID(jsonObjectDetailsTotes
						.optString(jsonObjectDetailsTotes
								.isNull("st_gid") ? null
										: "st_gid"));

				details.add(book);
			}

			response.setMyListDetailsList(details);
		} catch (Exception exception) {
			Log.logException(exception);
			// The response is not a list; read it as a result/message object
			try {
				// This fallback handles replies that are objects. The code stays SUCCESS, result 0
				// sets isSuccess false and msg is copied, while any other result leaves isSuccess
				// as it was. For example, an object with result 0 ends with isSuccess false, its
				// msg, and no details list.
				JSONObject jsonObject = new JSONObject(strResult);

				if (jsonObject
						.optInt("result") == 0) {
					response.setIsSuccess(false);
				}
				response.setMessage(jsonObject
						.optString("msg"));
			} catch (Exception exception2) {
				// INVALID_RESPONSE is set only when the text is neither a fully parsed array nor a
				// JSON object.
				response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
				Log.logException(exception);
			}
		}

		return response;
	}

}
