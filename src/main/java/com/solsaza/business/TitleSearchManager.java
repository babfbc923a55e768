package com.solsaza.business;

import android.content.Context;

import com.solsaza.entities.CategoryListResponse;
import com.solsaza.entities.CategoryResponse;
import com.solsaza.entities.PublisherListResponse;
import com.solsaza.entities.PublisherResponse;
import com.solsaza.entities.ShowListResponse;
import com.solsaza.entities.ShowResponse;
import com.solsaza.entities.TitleSearchListResponse;
import com.solsaza.entities.TitleSearchResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.interfaces.Constants.WebserviceCallMethod;
import com.solsaza.util.Common;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls the search endpoints (shows, titles, categories, publishers) and parses their replies.
 * Every method uses the same codes: 0 means no network, 1 means parsed, and 2 means parsing threw.
 */
public class TitleSearchManager {

	/**
	 * TAG used to denote the class.
	 */
	public static final String TAG = "TitleSearchManager";

	/**
	 * Calls the ShowList API
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @return ShowListResponse
	 */
	public ShowListResponse showList(Context mContext,
			WebService.Request request) {

		ShowListResponse response = new ShowListResponse();
		if (Common.isInternetAvailable(mContext)) {
			String result = WebService.callWebService(
					WebService.Methods.SHOW_LIST, request, mContext, WebserviceCallMethod.POST);
			response = parseShowListResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse ShowList result, a top-level JSON array of shows.
	 * 
	 * @param strResult
	 * @return ShowListResponse
	 */
	public ShowListResponse parseShowListResponse(String strResult) {

		ShowListResponse response = new ShowListResponse();

		try {
			Log.i(TAG, "Response: " + strResult);
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			ArrayList<ShowResponse> shows = new ArrayList<ShowResponse>();
			JSONArray jsonArray = new JSONArray(strResult);

			for (int i = 0; i < jsonArray.length(); i++) {
				ShowResponse show = new ShowResponse();
				JSONObject jsonObject = jsonArray.optJSONObject(i);

				show.setId(jsonObject.optInt("in_show_id"));
				show.setShowId(jsonObject.optInt("show_id"));

				show.setName(jsonObject
						.optString(jsonObject.isNull("st_show_title") ? null
								: "st_show_title"));

				show.setShowName(jsonObject
						.optString(jsonObject.isNull("show_title") ? null
								: "show_title"));

				show.setYear(jsonObject
						.optString(jsonObject.isNull("st_show_year") ? null
								: "st_show_year"));

				shows.add(show);
			}

			// The list is set only after every entry has parsed.
			response.setShowList(shows);
		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

	/**
	 * Calls a TitleSearch API: the show's title search or a fair's catalog search.
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @param url
	 *            - TitleSearch URL
	 * @return TitleSearchListResponse
	 */
	public TitleSearchListResponse titleSearch(Context mContext,
			WebService.Request request, String url) {

		TitleSearchListResponse response = new TitleSearchListResponse();
		if (Common.isInternetAvailable(mContext)) {
			String result = WebService.callWebService(url, request, mContext,
					WebserviceCallMethod.POST);
			response = parseTitleSearchListResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse TitleSearch result
	 * 
	 * @param strResult
	 * @return TitleSearchListResponse
	 */
	public TitleSearchListResponse parseTitleSearchListResponse(
			String strResult) {

		TitleSearchListResponse response = new TitleSearchListResponse();

		try {
			Log.i(TAG, "Response: " + strResult);
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			JSONObject jsonObject = new JSONObject(strResult);

			// Only an explicit result of 0 is a failure, as in the book detail reply.
			if (jsonObject.has("result")
					&& jsonObject.optInt("result") == 0) {
				response.setIsSuccess(false);
				response.setMessage(jsonObject.optString("msg"));
			} else {
				response.setIsSuccess(true);
				response.setTotalCount(jsonObject.optInt("totalrecords"));

				// Every row carries the reply's result_by ("" when it is missing), since the
				// result list compares it.
				String resultBy = jsonObject.optString(jsonObject
						.isNull("result_by") ? null : "result_by");
				response.setResultBy(resultBy);

				ArrayList<TitleSearchResponse> titles = new ArrayList<TitleSearchResponse>();
				JSONArray jsonArray = jsonObject.optJSONArray("search_result");

				for (int i = 0; i < jsonArray.length(); i++) {
					TitleSearchResponse title = new TitleSearchResponse();
					JSONObject jsonObjectTitle = jsonArray.optJSONObject(i);

					title.setId(jsonObjectTitle.optInt("book_id"));

					title.setLogo(jsonObjectTitle
							.optString(jsonObjectTitle.isNull("book_thumb") ? null
									: "book_thumb"));

					title.setName(jsonObjectTitle
							.optString(jsonObjectTitle.isNull("book_name") ? null
									: "book_name"));

					title.setAuthor(jsonObjectTitle
							.optString(jsonObjectTitle.isNull("author") ? null
									: "author"));

					title.setCategory(jsonObjectTitle
							.optString(jsonObjectTitle.isNull("category") ? null
									: "category"));

					title.setISBN10(jsonObjectTitle
							.optString(jsonObjectTitle.isNull("isbn10") ? null
									: "isbn10"));

					title.setISBN13(jsonObjectTitle
							.optString(jsonObjectTitle.isNull("isbn13") ? null
									: "isbn13"));

					title.setEbookPreview(jsonObjectTitle
							.optString(jsonObjectTitle.isNull("ebook_preview") ? null
									: "ebook_preview"));

					title.setResultBy(resultBy);

					titles.add(title);
				}

				response.setTitleSearchList(titles);
			}
		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

	/**
	 * Calls a CategoryList API: the categories of one level, the top level when no category id is
	 * sent.
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @param url
	 *            - CategoryList URL
	 * @return CategoryListResponse
	 */
	public CategoryListResponse categoryList(Context mContext,
			WebService.Request request, String url) {

		CategoryListResponse response = new CategoryListResponse();
		if (Common.isInternetAvailable(mContext)) {
			String result = WebService.callWebService(url, request, mContext,
					WebserviceCallMethod.POST);
			response = parseCategoryListResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse CategoryList result, a top-level JSON array of categories.
	 * 
	 * @param strResult
	 * @return CategoryListResponse
	 */
	public CategoryListResponse parseCategoryListResponse(String strResult) {

		CategoryListResponse response = new CategoryListResponse();

		try {
			Log.i(TAG, "Response: " + strResult);
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			ArrayList<CategoryResponse> categories = new ArrayList<CategoryResponse>();
			JSONArray jsonArray = new JSONArray(strResult);

			for (int i = 0; i < jsonArray.length(); i++) {
				CategoryResponse category = new CategoryResponse();
				JSONObject jsonObject = jsonArray.optJSONObject(i);

				category.setId(jsonObject.optInt("category_id"));

				category.setName(jsonObject
						.optString(jsonObject.isNull("category_name") ? null
								: "category_name"));

				// 1 when the category has subcategories of its own.
				category.setSubCategory(jsonObject.optInt("sub_category"));

				categories.add(category);
			}

			response.setCategoryList(categories);
		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

	/**
	 * Calls the PublisherList API of a book fair
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @return PublisherListResponse
	 */
	public PublisherListResponse publisherList(Context mContext,
			WebService.Request request) {

		PublisherListResponse response = new PublisherListResponse();
		if (Common.isInternetAvailable(mContext)) {
			String result = WebService.callWebService(
					WebService.Methods.PUBLISHER_LIST, request, mContext, WebserviceCallMethod.POST);
			response = parsePublisherListResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse PublisherList result, a top-level JSON array of publishers.
	 * 
	 * @param strResult
	 * @return PublisherListResponse
	 */
	public PublisherListResponse parsePublisherListResponse(String strResult) {

		PublisherListResponse response = new PublisherListResponse();

		try {
			Log.i(TAG, "Response: " + strResult);
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			ArrayList<PublisherResponse> publishers = new ArrayList<PublisherResponse>();
			JSONArray jsonArray = new JSONArray(strResult);

			for (int i = 0; i < jsonArray.length(); i++) {
				PublisherResponse publisher = new PublisherResponse();
				JSONObject jsonObject = jsonArray.optJSONObject(i);

				publisher.setId(jsonObject.optInt("publisher_id"));

				publisher.setName(jsonObject
						.optString(jsonObject.isNull("billing_company") ? null
								: "billing_company"));

				publishers.add(publisher);
			}

			response.setPublisherList(publishers);
		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}
}
