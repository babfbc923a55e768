/*
 * Loads book fair data from the web service in four forms: a list of fairs, one fair's detail, its
 * catalogue of books and its image gallery. Each call method checks connectivity first, posts the
 * request, and passes the raw reply to its matching parse method. Offline, it returns a new
 * response carrying NETWORK_NOT_AVAILABLE without calling the service. The list call takes its URL
 * from the caller, while the other three use fixed endpoint paths. Every parser sets SUCCESS up
 * front and replaces it with INVALID_RESPONSE if any exception is thrown, leaving fields already
 * filled in place.
 */
package com.solsaza.business;

import android.content.Context;

import com.solsaza.entities.BookFairDetailResponse;
import com.solsaza.entities.BookFairListResponse;
import com.solsaza.entities.BookFairResponse;
import com.solsaza.entities.CatalogListResponse;
import com.solsaza.entities.CatalogResponse;
import com.solsaza.entities.GalleryListResponse;
import com.solsaza.entities.GalleryResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.interfaces.Constants.WebserviceCallMethod;
import com.solsaza.util.Common;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookFairManager {

	/**
	 * TAG used to denote the class.
	 */
	public static final String TAG = "BookFairManager";

	/**
	 * Calls the BookFairList API
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @param url
	 *            - BookFairList URL
	 * 
	 * @return BookFairListResponse
	 */
	public BookFairListResponse bookFairList(Context mContext,
			WebService.Request request, String url) {

		BookFairListResponse response = new BookFairListResponse();

		// Connectivity is checked before any request, so an offline device gets a response with
		// the NETWORK_NOT_AVAILABLE code without the parser ever running.
		if (Common.isInternetAvailable(mContext)) {
			String result = WebService.callWebService(url, request,
					mContext, WebserviceCallMethod.POST);

			response = parseBookFairListResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse BookFairList result
	 * 
	 * @param strResult
	 * 
	 * @return BookFairListResponse
	 */
	public BookFairListResponse parseBookFairListResponse(String strResult) {

		BookFairListResponse response = new BookFairListResponse();

		try {
			Log.i(TAG, "Response: " + strResult);

			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			ArrayList<BookFairResponse> bookFairList = new ArrayList<BookFairResponse>();

			// The reply must be a top-level JSON array; an object or any other text throws here
			// and yields INVALID_RESPONSE with no list set.
			JSONArray jsonArray = new JSONArray(strResult);

			for (int i = 0; i < jsonArray.length(); i++) {
				BookFairResponse bookFair = new BookFairResponse();

				// Each element must be an object. optJSONObject gives null otherwise, the next
				// call throws, and the whole list is discarded because setBookFairList only runs
				// after the loop.
				JSONObject jsonObject = jsonArray.optJSONObject(i);

				// optInt yields 0 when bookfair_id is missing or not a number, so a real id of 0
				// cannot be told apart from an absent one.
				bookFair.setId(jsonObject
						.optInt("bookfair_id"));

				// A field that is absent or JSON null is looked up under a null name instead of
				// its key, so the server's null is never read as text under that key. All the
				// string fields in these parsers share this guard.
				bookFair.setName(jsonObject
						.optString(jsonObject
								.isNull("bookfair_name") 
						? null
								: "bookfair_name"));

				bookFair.setAddress(jsonObject
						.optString(jsonObject
								.isNull("address")
						? null
								: "address"));

				bookFair.setDeadLine(jsonObject
						.optString(jsonObject
								.isNull("deadline")
						? null
								: "deadline"));

				bookFair.setLogo(jsonObject
						.optString(jsonObject
								.isNull("show_logo")
						? null
								: "show_logo"));

				bookFair.setStartDate(jsonObject
						.optString(jsonObject
								.isNull("startdate")
						? null
								: "startdate"));

				bookFair.setEndDate(jsonObject
						.optString(jsonObject
								.isNull("enddate")
						? null
								: "enddate"));

				bookFairList.add(bookFair);
			}

			// The list is attached only after every element has parsed, so callers never see a
			// partly built list; an empty array gives an empty list with SUCCESS.
			response.setBookFairList(bookFairList);
		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

	/**
	 * Calls the BookFairDetail API
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * 
	 * @return BookFairDetailResponse
	 */
	public BookFairDetailResponse bookFairDetail(Context mContext,
			WebService.Request request) {

		BookFairDetailResponse response = new BookFairDetailResponse();
		if (Common.isInternetAvailable(mContext)) {
			// Unlike bookFairList, this call always posts to the fixed bookfair_detail_tote path.
			String result = WebService.callWebService(
					"bookfair_detail_tote", request,
					mContext, WebserviceCallMethod.POST);
			response = parseBookFairDetailResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse BookFairDetail result
	 * 
	 * @param strResult
	 * 
	 * @return BookFairDetailResponse
	 */
	public BookFairDetailResponse parseBookFairDetailResponse(String strResult) {

		BookFairDetailResponse response = new BookFairDetailResponse();

		try {
			Log.i(TAG, "Response: " + strResult);
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			JSONObject jsonObject = new JSONObject(strResult);
			// general_detail must be an object. If it is missing, the next call throws, no field
			// is filled and the code becomes INVALID_RESPONSE.
			JSONObject jsonObjectGeneralDetail = jsonObject
					.optJSONObject("general_detail");

			// The key is read exactly as bookfare_name, which differs from the bookfair_name key
			// used in the list reply.
			response.setName(jsonObjectGeneralDetail
					.optString(jsonObjectGeneralDetail
							.isNull("bookfare_name")
					? null
							: "bookfare_name"));

			response.setLogo(jsonObjectGeneralDetail
					.optString(jsonObjectGeneralDetail
							.isNull("thumb_url")
					? null
							: "thumb_url"));

			response.setAddress(jsonObjectGeneralDetail
					.optString(jsonObjectGeneralDetail
							.isNull("address")
					? null
							: "address"));

			response.setStartDate(jsonObjectGeneralDetail
					.optString(jsonObjectGeneralDetail
							.isNull("startdate")
					? null
							: "startdate"));

			response.setEndDate(jsonObjectGeneralDetail
					.optString(jsonObjectGeneralDetail
							.isNull("enddate")
					? null
							: "enddate"));

			response.setDeadLine(jsonObjectGeneralDetail
					.optString(jsonObjectGeneralDetail
							.isNull("deadline")
					? null
							: "deadline"));

			response.setAbout(jsonObjectGeneralDetail
					.optString(jsonObjectGeneralDetail
							.isNull("about")
					? null
							: "about"));

			// shipping_detail is required the same way. If it is missing, the general fields above
			// stay set but the code becomes INVALID_RESPONSE.
			JSONObject jsonObjectShippingDetail = jsonObject
					.optJSONObject("shipping_detail");

			response.setShippingName(jsonObjectShippingDetail
					.optString(jsonObjectShippingDetail
							.isNull("name")
					? null
							: "name"));

			response.setShippingAddress(jsonObjectShippingDetail
					.optString(jsonObjectShippingDetail
							.isNull("address")
					? null
							: "address"));

			response.setPromoteUrl1(jsonObjectShippingDetail
					.optString(jsonObjectShippingDetail
							.isNull("promote1_url")
					? null
							: "promote1_url"));

			response.setPromoteUrl2(jsonObjectShippingDetail
					.optString(jsonObjectShippingDetail
							.isNull("promote2_url")
					? null
							: "promote2_url"));

			response.setPromoteText1(jsonObjectShippingDetail
					.optString(jsonObjectShippingDetail
							.isNull("promote1_text")
					? null
							: "promote1_text"));

			response.setPromoteText2(jsonObjectShippingDetail
					.optString(jsonObjectShippingDetail
							.isNull("promote2_text")
					? null
							: "promote2_text"));

			// sharelink sits at the top level of the reply, not inside either nested object. It is
			// read last, so any earlier failure leaves it unset.
			response.setShareLink(jsonObject
					.optString(jsonObject
							.isNull("sharelink")
					? null
							: "sharelink"));

		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

	/**
	 * Calls the CatalogDetail API
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * 
	 * @return CatalogListResponse
	 */
	public CatalogListResponse catalogDetail(Context mContext,
			WebService.Request request) {

		CatalogListResponse response = new CatalogListResponse();
		if (Common.isInternetAvailable(mContext)) {
			// Catalogue data comes from the fixed bookfair_detail/bookfair_catalogdetail path.
			String result = WebService.callWebService(
					"bookfair_detail/bookfair_catalogdetail", request,
					mContext, WebserviceCallMethod.POST);
			response = parseCatalogListResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse CatalogDetail result
	 * 
	 * @param strResult
	 * 
	 * @return CatalogListResponse
	 */
	public CatalogListResponse parseCatalogListResponse(String strResult) {

		CatalogListResponse response = new CatalogListResponse();

		try {
			Log.i(TAG, "Response: " + strResult);

			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			ArrayList<CatalogResponse> catalogList = new ArrayList<CatalogResponse>();

			JSONObject jsonObject = new JSONObject(strResult);

			// totalrecords is read before the array, so it is kept even if array parsing fails
			// later; optInt gives 0 when it is absent. It is taken from the server, not counted
			// from the parsed entries.
			response.setTotalCount(jsonObject
					.optInt("totalrecords"));

			// catalog_detail must be present as an array. Otherwise optJSONArray gives null,
			// length() throws, and the response ends with the total count, INVALID_RESPONSE and no
			// list.
			JSONArray jsonArray = jsonObject
					.optJSONArray("catalog_detail");

			for (int i = 0; i < jsonArray.length(); i++) {

				CatalogResponse catalog = new CatalogResponse();
				JSONObject jsonObjectCatalogDetail = jsonArray
						.optJSONObject(i);

				catalog.setId(jsonObjectCatalogDetail
						.optInt("book_id"));

				catalog.setLogo(jsonObjectCatalogDetail
						.optString(jsonObjectCatalogDetail
								.isNull("book_thumb")
						? null
								: "book_thumb"));

				catalog.setName(jsonObjectCatalogDetail
						.optString(jsonObjectCatalogDetail
								.isNull("book_name") 
						? null
								: "book_name"));

				catalog.setCategory(jsonObjectCatalogDetail
						.optString(jsonObjectCatalogDetail
								.isNull("category") 
						? null
								: "category"));

				catalog.setAuthor(jsonObjectCatalogDetail
						.optString(jsonObjectCatalogDetail
								.isNull("author") 
						? null
								: "author"));

				catalog.setISBN10(jsonObjectCatalogDetail
						.optString(jsonObjectCatalogDetail
								.isNull("isbn10") 
						? null
								: "isbn10"));

				catalog.setISBN13(jsonObjectCatalogDetail
						.optString(jsonObjectCatalogDetail
								.isNull("isbn13") 
						? null
								: "isbn13"));

				catalog.setEbookPreview(jsonObjectCatalogDetail
						.optString(jsonObjectCatalogDetail
								.isNull("ebook_preview") 
						? null
								: "ebook_preview"));

				catalogList.add(catalog);
			}

			response.setCatalogList(catalogList);
		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

	/**
	 * Calls the GalleryDetail API
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * 
	 * @return GalleryListResponse
	 */
	public GalleryListResponse galleryDetail(Context mContext,
			WebService.Request request) {

		GalleryListResponse response = new GalleryListResponse();

		if (Common.isInternetAvailable(mContext)) {
			// Gallery images come from the fixed bookfair_detail/bookfair_gallerydetail path,
			// again by POST.
			String result = WebService.callWebService(
					"bookfair_detail/bookfair_gallerydetail", request,
					mContext, WebserviceCallMethod.POST);
			response = parseGalleryListResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse GalleryDetail result
	 * 
	 * @param strResult
	 * @return GalleryListResponse
	 */
	public GalleryListResponse parseGalleryListResponse(String strResult) {

		GalleryListResponse response = new GalleryListResponse();

		try {
			Log.i(TAG, "Response: " + strResult);

			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			ArrayList<GalleryResponse> galleryList = new ArrayList<GalleryResponse>();

			JSONObject jsonObject = new JSONObject(strResult);

			response.setTotalCount(jsonObject
					.optInt("totalrecords"));

			// gallery_detail follows the catalogue rules: the totalrecords value read above is
			// kept, and a missing or non-array value makes the loop throw and leaves no gallery
			// list.
			JSONArray jsonArray = jsonObject
					.optJSONArray("gallery_detail");

			for (int i = 0; i < jsonArray.length(); i++) {
				GalleryResponse gallery = new GalleryResponse();
				JSONObject jsonObjectGalleryDetail = jsonArray
						.optJSONObject(i);

				gallery.setThumbImage(jsonObjectGalleryDetail
						.optString(jsonObjectGalleryDetail
								.isNull("thumb_url")
						? null
								: "thumb_url"));

				gallery.setBigImage(jsonObjectGalleryDetail
						.optString(jsonObjectGalleryDetail
								.isNull("big_url")
						? null
								: "big_url"));
				galleryList.add(gallery);
			}
			response.setGalleryList(galleryList);
		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}
}
