/*
 * Calls each business manager directly, bypassing the screens, to pin down the response code it
 * sets. The first test makes every request call with no active network. The second feeds every
 * parse method text it cannot read. The third covers a result of 0, where parsing works but the
 * server refused. The last checks that the search list's top-level result_by is copied onto each
 * row, and that it is an empty string when the field is absent.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.solsaza.business.BookDetailManager;
import com.solsaza.business.BookFairManager;
import com.solsaza.business.ContactUsManager;
import com.solsaza.business.MyListsManager;
import com.solsaza.business.TitleSearchManager;
import com.solsaza.entities.BookDetailResponse;
import com.solsaza.entities.MyListDetailsListResponse;
import com.solsaza.entities.MyListsListResponse;
import com.solsaza.entities.TitleSearchListResponse;
import com.solsaza.entities.TitleSearchResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The codes of every manager: 0 no network, 1 parsed, 2 an answer that does not parse. */
public class ManagersTest extends ScreenTestBase {

    /**
     * Stands for any non-JSON body, such as an error page from a proxy.
     */
    private static final String NOT_JSON = "<html>Service Unavailable</html>";

    @Test
    public void withoutNetworkEveryCallAnswersNetworkNotAvailable() {
        Application app = RuntimeEnvironment.getApplication();
        // Null requests are passed because the no-network answer is expected before any request is
        // sent.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BookFairManager fairs = new BookFairManager();
        MyListsManager lists = new MyListsManager();
        TitleSearchManager search = new TitleSearchManager();
        // Each entry is the code returned by one request method of one manager, in the order the
        // managers are created.
        int[] codes = {
                fairs.bookFairList(app, null, "all_bookfair").getResponseCode(),
                fairs.bookFairDetail(app, null).getResponseCode(),
                fairs.catalogDetail(app, null).getResponseCode(),
                fairs.galleryDetail(app, null).getResponseCode(),
                new BookDetailManager().bookDetail(app, null, "book_detail_tote/book_details").getResponseCode(),
                new ContactUsManager().contactUs(app, null).getResponseCode(),
                lists.getMyList(app, null).getResponseCode(),
                lists.myListActivity(app, null, "mylist_tote/create_emptylist").getResponseCode(),
                lists.getMyListDetails(app, null).getResponseCode(),
                search.showList(app, null).getResponseCode(),
                search.titleSearch(app, null, "titles_tote/search_result").getResponseCode(),
                search.categoryList(app, null, "category/category_list").getResponseCode(),
                search.publisherList(app, null).getResponseCode()};
        for (int code : codes) {
            assertEquals(WebServiceResponseCodes.NETWORK_NOT_AVAILABLE, code);
        }
    }

    @Test
    public void anAnswerThatDoesNotParseGivesInvalidResponse() {
        BookFairManager fairs = new BookFairManager();
        MyListsManager lists = new MyListsManager();
        TitleSearchManager search = new TitleSearchManager();
        // The inputs mix non-JSON text, null, an empty object, a bare array and JSON that lacks
        // the fields each parser needs (for example result 1 with no data, or totalrecords alone);
        // each must give INVALID_RESPONSE.
        int[] codes = {
                fairs.parseBookFairListResponse("{\"result\": 0}").getResponseCode(),
                fairs.parseBookFairDetailResponse(NOT_JSON).getResponseCode(),
                fairs.parseCatalogListResponse("{\"totalrecords\": 3}").getResponseCode(),
                fairs.parseGalleryListResponse(NOT_JSON).getResponseCode(),
                new BookDetailManager().parseBookDetailResponse("{\"result\": 1}").getResponseCode(),
                new ContactUsManager().parseContactUsResponse(NOT_JSON).getResponseCode(),
                lists.parseMyListsListResponse(null).getResponseCode(),
                lists.parseMyListActivityResponse(NOT_JSON).getResponseCode(),
                lists.parseMyListDetailsListResponse(NOT_JSON).getResponseCode(),
                search.parseShowListResponse("{}").getResponseCode(),
                search.parseTitleSearchListResponse("{\"result\": 1}").getResponseCode(),
                search.parseCategoryListResponse(NOT_JSON).getResponseCode(),
                search.parsePublisherListResponse("[1, 2]").getResponseCode()};
        for (int code : codes) {
            assertEquals(WebServiceResponseCodes.INVALID_RESPONSE, code);
        }
    }

    @Test
    public void resultZeroCarriesTheServersMessage() {
        // A result of 0 with a msg still parses, so the code is SUCCESS, but isSuccess is false
        // and getMessage carries "Not here".
        String refused = "{\"result\": 0, \"msg\": \"Not here\"}";
        BookDetailResponse book = new BookDetailManager().parseBookDetailResponse(refused);
        TitleSearchListResponse titles = new TitleSearchManager().parseTitleSearchListResponse(refused);
        MyListsListResponse lists = new MyListsManager().parseMyListsListResponse(refused);
        MyListDetailsListResponse details = new MyListsManager().parseMyListDetailsListResponse(refused);
        assertEquals(WebServiceResponseCodes.SUCCESS, book.getResponseCode());
        assertFalse(book.isSuccess());
        assertEquals("Not here", book.getMessage());
        assertFalse(titles.isSuccess());
        assertEquals("Not here", titles.getMessage());
        assertFalse(lists.isSuccess());
        assertEquals("Not here", lists.getMessage());
        assertEquals(WebServiceResponseCodes.SUCCESS, details.getResponseCode());
        assertFalse(details.isSuccess());
        assertEquals("Not here", details.getMessage());
        assertFalse(new MyListsManager().parseMyListActivityResponse(refused).isSuccess());
    }

    @Test
    public void everySearchRowCarriesTheResultBy() {
        TitleSearchManager search = new TitleSearchManager();
        String rows = "\"totalrecords\": 12, \"search_result\": [{\"book_id\": 7, \"book_name\": \"Volcano!\"}, {\"book_id\": 8}]";
        // result_by "g" is given once at the top level; totalrecords 12 becomes the total count
        // even though only two rows are present.
        TitleSearchListResponse wider = search.parseTitleSearchListResponse("{\"result_by\": \"g\", " + rows + "}");
        assertEquals(WebServiceResponseCodes.SUCCESS, wider.getResponseCode());
        assertEquals(12, wider.getTotalCount());
        assertEquals("Volcano!", wider.getTitleSearchList().get(0).getName());
        for (TitleSearchResponse row : wider.getTitleSearchList()) {
            assertEquals("g", row.getResultBy());
        }
        // Without a top-level result_by, every row gets an empty string.
        for (TitleSearchResponse row : search.parseTitleSearchListResponse("{" + rows + "}").getTitleSearchList()) {
            assertEquals("", row.getResultBy());
        }
    }
}
