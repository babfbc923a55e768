/*
 * Fetches one book's details over the network and maps the JSON reply into a BookDetailResponse.
 * bookDetail checks connectivity, posts the request to the given URL and hands the raw text to
 * parseBookDetailResponse. Offline, it returns a fresh response marked NETWORK_NOT_AVAILABLE and
 * makes no call. The parser reads the top-level flags, then the general_detail and
 * publisher_detail objects, then the optional buy array. Any exception along the way turns the
 * response code into INVALID_RESPONSE and keeps whatever fields were already set.
 */
package com.solsaza.business;

import android.content.Context;
import android.text.TextUtils;

import com.solsaza.entities.BookDetailResponse;
import com.solsaza.entities.BuyResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.interfaces.Constants.WebserviceCallMethod;
import com.solsaza.util.Common;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDetailManager {

	/**
	 * TAG used to denote the class.
	 */
	public static final String TAG = "BookDetailManager";

	/**
	 * Calls the BookDetail API
	 * 
	 * @param mContext
	 *            - Context.
	 * @param request
	 *            - Parameters.
	 * @param url
	 *            - BookDetail URL
	 * @return BookDetailResponse
	 */
	public BookDetailResponse bookDetail(Context mContext,
			WebService.Request request, String url) {

		BookDetailResponse response = new BookDetailResponse();
		if (Common.isInternetAvailable(mContext)) {
			String result = WebService.callWebService(url, request, mContext,
					WebserviceCallMethod.POST);
			// The parser decides the final code: SUCCESS, unless the text fails to parse as the
			// expected JSON, which yields INVALID_RESPONSE.
			response = parseBookDetailResponse(result);
		} else {
			response.setResponseCode(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE);
		}
		return response;
	}

	/**
	 * To parse BookDetail result
	 * 
	 * @param strResult
	 * @return BookDetailResponse
	 */
	public BookDetailResponse parseBookDetailResponse(String strResult) {
		BookDetailResponse response = new BookDetailResponse();
		try {
			Log.i(TAG, "Response: " + strResult);
			// SUCCESS is set before parsing so that it stands only when no step below throws; the
			// catch block overwrites it.
			response.setResponseCode(WebServiceResponseCodes.SUCCESS);

			JSONObject jsonObject = new JSONObject(strResult);

			// Failure is reported only when a result key is present and reads as 0. A reply with
			// result 1, or with no result key at all, is treated as a book detail. For example, a
			// reply holding result 0 and a msg sets isSuccess false, copies msg, and no other
			// field is read.
			if (jsonObject.has("result")
					&& jsonObject.optInt("result") == 0) {
				response.setIsSuccess(false);
				response.setMessage(jsonObject
						.optString("msg"));
			} else {
				response.setIsSuccess(true);

				// A sharelink that is absent or JSON null is looked up under a null name instead
				// of its key, so its null value is never read as text under that key. Every
				// optString lookup below uses the same guard.
				response.setShareLink(jsonObject
						.optString(jsonObject
								.isNull("sharelink") 
						? null
								: "sharelink"));

				// optInt yields 0 when book_exists is missing or not numeric, so only a present
				// non-zero value marks the book as existing; a value of 2, for example, also
				// counts as true.
				if (jsonObject.optInt("book_exists") == 0) {
					response.setIsBookExists(false);
				} else {
					response.setIsBookExists(true);
				}

				// general_detail must be an object. If it is missing, optJSONObject gives null and
				// the next call throws, which ends in INVALID_RESPONSE with only the success flag,
				// sharelink and the exists flag already set.
				JSONObject jsonObjectBookDetails = jsonObject
						.optJSONObject("general_detail");

				response.setId(jsonObjectBookDetails
						.optInt("book_id"));

				response.setLogo(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("book_imgae_url")
						? null
								: "book_imgae_url"));

				response.setName(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("book_name")
						? null
								: "book_name"));

				response.setCategory(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("category")
						? null
								: "category"));

				response.setAuthor(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("author")
						? null
								: "author"));

				response.setIllustrator(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("illustrator")
						? null
								: "illustrator"));

				response.setISBN13(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("isbn13")
						? null
								: "isbn13"));

				response.setISBN10(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("isbn10")
						? null
								: "isbn10"));

				response.setPrice(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("price")
						? null
								: "price"));

				response.setPublicationYear(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("publication_year")
						? null
								: "publication_year"));

				response.setTitle(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("show_title")
						? null
								: "show_title"));

				response.setBoothNumber(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("booth_number")
						? null
								: "booth_number"));

				response.setEbookPreview(jsonObjectBookDetails
						.optString(jsonObjectBookDetails
								.isNull("ebook_preview")
						? null
								: "ebook_preview"));

				// publisher_detail is held to the same rule. If it is missing, the general fields
				// read so far stay on the response but the code becomes INVALID_RESPONSE.
				JSONObject jsonObjectPublisherDetails = jsonObject
						.optJSONObject("publisher_detail");

				response.setPublisherName(jsonObjectPublisherDetails
						.optString(jsonObjectPublisherDetails
								.isNull("publisher_name")
						? null
								: "publisher_name"));

				response.setPublisherAddress(jsonObjectPublisherDetails
						.optString(jsonObjectPublisherDetails
								.isNull("address")
						? null
								: "address"));

				response.setPhone(jsonObjectPublisherDetails
						.optString(jsonObjectPublisherDetails
								.isNull("phone")
						? null
								: "phone"));

				response.setFax(jsonObjectPublisherDetails
						.optString(jsonObjectPublisherDetails
								.isNull("fax")
						? null
								: "fax"));

				response.setEmail(jsonObjectPublisherDetails
						.optString(jsonObjectPublisherDetails
								.isNull("email")
						? null
								: "email"));

				// The website list is set only when the key exists. Its value must then be an
				// array, because optJSONArray gives null for any other type and the loop would
				// throw.
				if (jsonObjectPublisherDetails
						.has("website")) {

					JSONArray jsonArray = jsonObjectPublisherDetails
							.optJSONArray("website");

					ArrayList<String> links = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {

						String link = jsonArray.optString(i);
						// Empty entries are dropped, so the list can be shorter than the array; an
						// array of only empty strings gives an empty list.
						if (!TextUtils.isEmpty(link)) {
							links.add(link);
						}
					}
					response.setWebsite(links);
				}

				response.setPubMatchUrl(jsonObjectPublisherDetails
						.optString(jsonObjectPublisherDetails
								.isNull("pubmatch_book_url")
						? null
								: "pubmatch_book_url"));

				// Without a buy key, the buy list is never set. Elements that are not JSON objects
				// are skipped rather than failing the parse; for example, a three-element array
				// with one number in it yields two BuyResponse entries.
				if (jsonObject.has("buy")) {
					JSONArray jsonArray = jsonObject
							.optJSONArray("buy");

					ArrayList<BuyResponse> buys = new ArrayList<BuyResponse>();
					for (int i = 0; i < jsonArray.length(); i++) {
						BuyResponse buy = new BuyResponse();
						JSONObject jsonObjectBuy = jsonArray.optJSONObject(i);

						if (jsonObjectBuy != null) {
							buy.setLogo(jsonObjectBuy
									.optString(jsonObjectBuy
											.isNull("thumb_url")
									? null : "thumb_url"));

							buy.setName(jsonObjectBuy
									.optString(jsonObjectBuy
											.isNull("name")
									? null : "name"));

							buy.setUrl(jsonObjectBuy
									.optString(jsonObjectBuy
											.isNull("buy_url")
									? null : "buy_url"));

							buys.add(buy);
						}
					}
					response.setBuyList(buys);
				}

			}
		} catch (Exception exception) {
			response.setResponseCode(WebServiceResponseCodes.INVALID_RESPONSE);
			Log.logException(exception);
		}

		return response;
	}

}
