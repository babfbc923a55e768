/*
 * Stand-in for the book-fair web service and for MailChimp's list members, which cannot be reached
 * from here. A plain JDK HTTP server on loopback: every command path the app calls, under
 * /webservice/, answered in the shapes its managers parse, computed from the request and from
 * its data file, stubs/server/resources/stubs/data.json (fairs, books, categories, publishers,
 * shows, contact details); the users' lists and MailChimp's members are kept in memory. Started by the start
 * (com.solsaza.start.Start, port as argument, 0 = any free one) and in-process by the tests.
 */
package com.solsaza.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Serves two loopback HTTP contexts from one server: book-fair commands are answered from the
 * loaded data file and from per-user lists held in memory, and the MailChimp path records member
 * sign-ups in an in-memory set. Both handlers go through the same lock on this object. The
 * MailChimp side differs from the real Marketing API in the points noted below, and all its state
 * lasts only as long as the running server.
 */
public class WebServiceStub
{
    static final int PAGE_SIZE = 10;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HttpServer moServer;
    private final JSONObject moData;
    /** Each user's lists, by user_id. */
    private final Map<String, List<UserList>> moLists = new HashMap<>();
    /** MailChimp's list members, by email address. */
    private final Set<String> moMembers = new HashSet<>();
    private int miNextId = 1;

    private static class UserList
    {
        int miId;
        String msName;
        String msCreated;
        /** The books in the list, by the entry's own id (list_id). */
        Map<Integer, JSONObject> moBooks = new LinkedHashMap<>();
    }

    public WebServiceStub(int aiPort) throws IOException
    {
        try (InputStream loIn = WebServiceStub.class.getResourceAsStream("/stubs/data.json"))
        {
            moData = new JSONObject(new String(loIn.readAllBytes(), StandardCharsets.UTF_8));
        }
        catch (JSONException aoException)
        {
            throw new IOException(aoException);
        }
        moServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), aiPort), 0);
        moServer.createContext("/webservice/", this::handleWebService);
        moServer.createContext("/mailchimp/", this::handleMailChimp);
        moServer.start();
    }

    /** The base address of the web service, ending in "/", for the property solsaza.webservice. */
    public String getWebServiceUrl()
    {
        return "http://127.0.0.1:" + moServer.getAddress().getPort() + "/webservice/";
    }

    /** MailChimp's list-members address, for the property solsaza.mailchimp. */
    public String getMailChimpUrl()
    {
        return "http://127.0.0.1:" + moServer.getAddress().getPort() + "/mailchimp/3.0/lists/stub/members";
    }

    public void stop()
    {
        moServer.stop(0);
    }

    // REQUESTS

    private void handleWebService(HttpExchange aoExchange) throws IOException
    {
        String lsCommand = aoExchange.getRequestURI().getPath().substring("/webservice/".length());
        Map<String, String> loParams = parseParams(aoExchange.getRequestURI().getRawQuery());
        loParams.putAll(parseParams(new String(aoExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try
        {
            Object loAnswer;
            synchronized (this)
            {
                loAnswer = answer(lsCommand, loParams);
            }
            if (loAnswer == null)
                respond(aoExchange, 404, failure("Unknown command " + lsCommand).toString());
            else
                respond(aoExchange, 200, loAnswer.toString());
        }
        catch (JSONException aoException)
        {
            throw new IOException(aoException);
        }
    }

    private Object answer(String asCommand, Map<String, String> aoParams) throws JSONException
    {
        switch (asCommand)
        {
            case "book_detail_tote/book_fairs":
                return fairList(integer(aoParams.get("show_id")));
            case "all_bookfair":
                return fairList(0);
            case "bookfair_detail_tote":
                return fairDetail(integer(aoParams.get("bookfair_id")));
            case "bookfair_detail/bookfair_catalogdetail":
                return catalog(aoParams);
            case "bookfair_detail/bookfair_gallerydetail":
                return gallery(aoParams);
            case "bookfair_detail/bookfair_catalogdetail_search":
                return fairSearch(aoParams);
            case "bookfair_detail/getbookfair_publishers":
                return publishers(integer(aoParams.get("bookfair_id")));
            case "bookfair_detail/getbookfair_category_list":
                return categories(0, integer(aoParams.get("bookfair_id")));
            case "bookfair_detail/getbookfair_sub_category_list":
            case "bookfair_detail/getbookfair_sub_last_category_list":
                return categories(integer(aoParams.get("category_id")), integer(aoParams.get("bookfair_id")));
            case "shows/get_book_shows":
                return moData.getJSONArray("shows");
            case "category/category_list":
                return categories(0, 0);
            case "category/subcategory_list":
                return categories(integer(aoParams.get("category_id")), 0);
            case "titles_tote/search_result":
                return titleSearch(aoParams);
            case "book_detail_tote/book_details":
                return bookDetail(book(aoParams.get("book_id"), null), aoParams.get("bookfairid"));
            case "book_detail_tote/get_book_details":
            case "titles_tote/ShowGoogleBookByISBN":
                return bookDetail(book(null, aoParams.get("isbn")), aoParams.get("bookfairid"));
            case "mylist_tote/get_mylist":
                return myLists(aoParams);
            case "mylist_tote/create_emptylist":
                return createList(aoParams);
            case "mylist_tote/create_mylist":
                return addToLists(aoParams);
            case "mylist_tote/mylist_details":
                return listDetails(aoParams);
            case "mylist_tote/delete_booklist":
                return deleteBook(aoParams);
            case "mylist_tote/deletelist":
                return deleteList(aoParams);
            case "mylist_tote/email_list":
            case "mylist_tote/export_xls":
            case "mylist_tote/export_csv":
                // "exported as XLS" or "exported as CSV", from the command's last three letters
                return emailList(aoParams, asCommand.endsWith("email_list") ? "sent"
                        : "exported as " + asCommand.substring(asCommand.length() - 3).toUpperCase(Locale.ROOT));
            case "cms/contact_us":
                return moData.getJSONObject("contact");
            default:
                // A QR code names qr/<ISBN-13> of a book.
                return asCommand.startsWith("qr/") ? qrCode(asCommand.substring(3)) : null;
        }
    }

    // FAIRS

    private JSONArray fairList(int aiShowId) throws JSONException
    {
        JSONArray loFairs = new JSONArray();
        JSONArray loData = moData.getJSONArray("fairs");
        for (int i = 0; i < loData.length(); i++)
        {
            JSONObject loFair = loData.getJSONObject(i);
            if (aiShowId == 0 || loFair.getInt("show_id") == aiShowId)
            {
                loFairs.put(new JSONObject()
                        .put("bookfair_id", loFair.getInt("bookfair_id"))
                        .put("bookfair_name", loFair.getString("bookfair_name"))
                        .put("address", loFair.getString("address"))
                        .put("show_logo", loFair.getString("show_logo"))
                        .put("startdate", date(loFair.getString("startdate"), "dd/MM/yyyy"))
                        .put("enddate", date(loFair.getString("enddate"), "dd/MM/yyyy"))
                        .put("deadline", date(loFair.getString("deadline"), "dd/MM/yyyy")));
            }
        }
        return loFairs;
    }

    private JSONObject fairDetail(int aiFairId) throws JSONException
    {
        JSONObject loFair = find("fairs", "bookfair_id", aiFairId);
        if (loFair == null)
            return failure("No book fair " + aiFairId);
        JSONObject loGeneral = new JSONObject()
                .put("bookfare_name", loFair.getString("bookfair_name"))
                .put("thumb_url", loFair.getString("show_logo"))
                .put("startdate", date(loFair.getString("startdate"), "MM/dd/yyyy"))
                .put("enddate", date(loFair.getString("enddate"), "MM/dd/yyyy"))
                .put("deadline", date(loFair.getString("deadline"), "MM/dd/yyyy"))
                .put("address", loFair.getString("address"))
                .put("about", loFair.getString("about"));
        JSONObject loShipping = new JSONObject()
                .put("name", loFair.getString("name"))
                .put("address", loFair.getString("shipping_address"));
        for (String lsKey : new String[]{"promote1_text", "promote1_url", "promote2_text", "promote2_url"})
            loShipping.put(lsKey, loFair.getString(lsKey));
        return new JSONObject().put("general_detail", loGeneral).put("shipping_detail", loShipping)
                .put("sharelink", loFair.getString("sharelink"));
    }

    private JSONObject catalog(Map<String, String> aoParams) throws JSONException
    {
        int liFairId = integer(aoParams.get("bookfair_id"));
        List<JSONObject> loBooks = books(loBook -> atFair(loBook, liFairId));
        return new JSONObject().put("totalrecords", loBooks.size())
                .put("catalog_detail", page(loBooks, integer(aoParams.get("pageno"))));
    }

    private JSONObject gallery(Map<String, String> aoParams) throws JSONException
    {
        JSONObject loFair = find("fairs", "bookfair_id", integer(aoParams.get("bookfair_id")));
        JSONArray loImages = loFair == null ? new JSONArray() : loFair.getJSONArray("gallery");
        JSONArray loPage = new JSONArray();
        int liFrom = integer(aoParams.get("pageno")) * PAGE_SIZE;
        for (int i = liFrom; i < Math.min(liFrom + PAGE_SIZE, loImages.length()); i++)
            loPage.put(new JSONObject().put("thumb_url", loImages.getString(i)).put("big_url", loImages.getString(i)));
        return new JSONObject().put("totalrecords", loImages.length()).put("gallery_detail", loPage);
    }

    private JSONArray publishers(int aiFairId) throws JSONException
    {
        JSONArray loPublishers = new JSONArray();
        JSONArray loData = moData.getJSONArray("publishers");
        for (int i = 0; i < loData.length(); i++)
        {
            JSONObject loPublisher = loData.getJSONObject(i);
            int liId = loPublisher.getInt("publisher_id");
            if (!books(loBook -> atFair(loBook, aiFairId) && loBook.optInt("publisher_id") == liId).isEmpty())
                loPublishers.put(new JSONObject().put("publisher_id", liId).put("billing_company", loPublisher.getString("billing_company")));
        }
        return loPublishers;
    }

    /**
     * The children of aiParentId (0: the top level); with a fair, only those that hold some of its
     * books. sub_category is 1 where a category has children of its own.
     */
    private JSONArray categories(int aiParentId, int aiFairId) throws JSONException
    {
        JSONArray loCategories = new JSONArray();
        for (JSONObject loCategory : children(aiParentId))
        {
            int liId = loCategory.getInt("category_id");
            if (aiFairId == 0 || !books(loBook -> atFair(loBook, aiFairId) && inCategory(loBook, liId)).isEmpty())
            {
                loCategories.put(new JSONObject().put("category_id", liId)
                        .put("category_name", loCategory.getString("category_name"))
                        .put("sub_category", children(liId).isEmpty() ? 0 : 1));
            }
        }
        return loCategories;
    }

    // SEARCH

    private JSONObject fairSearch(Map<String, String> aoParams) throws JSONException
    {
        int liFairId = integer(aoParams.get("bookfair_id"));
        String lsTitle = text(aoParams.get("catTitle"));
        String lsAuthor = text(aoParams.get("catAuthor"));
        int liPublisher = integer(aoParams.get("catPublisher"));
        int liCategory = integer(aoParams.get("catSubject"));
        List<JSONObject> loBooks = books(loBook -> atFair(loBook, liFairId)
                && (lsTitle.isEmpty() || titleOrIsbn(loBook, lsTitle))
                && (lsAuthor.isEmpty() || contains(loBook.optString("author"), lsAuthor))
                && (liPublisher == 0 || loBook.optInt("publisher_id") == liPublisher)
                && (liCategory == 0 || inCategory(loBook, liCategory)));
        return searchResult(loBooks, integer(aoParams.get("pageno")), "f");
    }

    /**
     * Type 0 searches title or ISBN, 1 the author, 2 the publisher. Books at the show's fairs come
     * first; when none is there, the whole catalogue answers, marked result_by "g".
     */
    private JSONObject titleSearch(Map<String, String> aoParams) throws JSONException
    {
        String lsType = text(aoParams.get("type"));
        String lsKeyword = text(aoParams.get("search"));
        int liCategory = integer(aoParams.get("category_id"));
        int liShowId = integer(aoParams.get("show_id"));
        Predicate<JSONObject> loMatch = loBook ->
        {
            if (liCategory != 0 && !inCategory(loBook, liCategory))
                return false;
            switch (lsType)
            {
                case "0":
                    return titleOrIsbn(loBook, lsKeyword);
                case "1":
                    return contains(loBook.optString("author"), lsKeyword);
                case "2":
                    JSONObject loPublisher = find("publishers", "publisher_id", loBook.optInt("publisher_id"));
                    return loPublisher != null && contains(loPublisher.optString("billing_company"), lsKeyword);
                default:
                    return true;
            }
        };
        List<JSONObject> loBooks = books(loBook -> atShow(loBook, liShowId) && loMatch.test(loBook));
        String lsResultBy = "s";
        if (loBooks.isEmpty())
        {
            loBooks = books(loMatch);
            lsResultBy = "g";
        }
        if (loBooks.isEmpty())
            return failure("No titles match your search.");
        return searchResult(loBooks, integer(aoParams.get("pageno")), lsResultBy);
    }

    private JSONObject searchResult(List<JSONObject> aoBooks, int aiPage, String asResultBy) throws JSONException
    {
        return new JSONObject().put("result", 1).put("totalrecords", aoBooks.size())
                .put("result_by", asResultBy).put("search_result", page(aoBooks, aiPage));
    }

    // BOOKS

    private JSONObject bookDetail(JSONObject aoBook, String asFairId) throws JSONException
    {
        if (aoBook == null)
            return failure("The book could not be found.");
        JSONObject loFair = find("fairs", "bookfair_id", integer(asFairId));
        boolean lbAtFair = loFair != null && atFair(aoBook, loFair.getInt("bookfair_id"));
        JSONObject loGeneral = new JSONObject()
                .put("book_id", aoBook.getInt("book_id"))
                .put("book_imgae_url", aoBook.getString("book_thumb"))
                .put("book_name", aoBook.getString("book_name"))
                .put("author", aoBook.getString("author"))
                .put("illustrator", aoBook.getString("illustrator"))
                .put("category", categoryName(aoBook))
                .put("isbn10", aoBook.getString("isbn10"))
                .put("isbn13", aoBook.getString("isbn13"))
                .put("price", aoBook.getString("price"))
                .put("publication_year", aoBook.getString("publication_year"))
                .put("show_title", lbAtFair ? loFair.getString("bookfair_name") : "")
                .put("booth_number", lbAtFair ? aoBook.getString("booth_number") : "")
                .put("ebook_preview", aoBook.getString("ebook_preview"));
        JSONObject loPublisher = find("publishers", "publisher_id", aoBook.getInt("publisher_id"));
        JSONObject loPublisherDetail = new JSONObject()
                .put("publisher_name", loPublisher.getString("billing_company"))
                .put("website", loPublisher.getJSONArray("website"));
        for (String lsKey : new String[]{"address", "phone", "fax", "email", "pubmatch_book_url"})
            loPublisherDetail.put(lsKey, loPublisher.getString(lsKey));
        JSONArray loBuy = new JSONArray();
        JSONArray loShops = aoBook.getJSONArray("buy");
        for (int i = 0; i < loShops.length(); i++)
        {
            JSONObject loShop = loShops.getJSONObject(i);
            loBuy.put(new JSONObject().put("name", loShop.getString("name"))
                    .put("thumb_url", loShop.getString("thumb_url")).put("buy_url", loShop.getString("buy_url")));
        }
        return new JSONObject().put("general_detail", loGeneral).put("publisher_detail", loPublisherDetail)
                .put("buy", loBuy).put("sharelink", aoBook.getString("sharelink"));
    }

    private JSONObject qrCode(String asIsbn) throws JSONException
    {
        JSONObject loBook = book(null, asIsbn);
        if (loBook == null)
            return failure("Unknown code.");
        JSONArray loFairs = loBook.getJSONArray("fairs");
        return new JSONObject().put("isbn", loBook.getString("isbn13"))
                .put("show_id", loFairs.length() > 0 ? String.valueOf(loFairs.getInt(0)) : "")
                .put("bookid", String.valueOf(loBook.getInt("book_id")));
    }

    /** The book with asId, or else the one whose ISBN-10 or ISBN-13 is asIsbn. */
    private JSONObject book(String asId, String asIsbn)
    {
        int liId = integer(asId);
        String lsIsbn = text(asIsbn);
        List<JSONObject> loBooks = books(loBook -> liId != 0 ? loBook.optInt("book_id") == liId
                : !lsIsbn.isEmpty() && (lsIsbn.equals(loBook.optString("isbn13")) || lsIsbn.equals(loBook.optString("isbn10"))));
        return loBooks.isEmpty() ? null : loBooks.get(0);
    }

    // MY LISTS

    private JSONObject myLists(Map<String, String> aoParams) throws JSONException
    {
        JSONObject loBook = book(aoParams.get("book_id"), aoParams.get("isbn"));
        JSONArray loLists = new JSONArray();
        for (UserList loList : lists(aoParams))
        {
            boolean lbExists = loBook != null && loList.moBooks.containsValue(loBook);
            loLists.put(new JSONObject().put("association_id", loList.miId).put("association_name", loList.msName)
                    .put("created_date", loList.msCreated).put("book_exists", lbExists ? 1 : 0));
        }
        JSONArray loShows = moData.getJSONArray("shows");
        return new JSONObject().put("result", 1).put("mylist", loLists)
                .put("current_show", loShows.getJSONObject(0).getString("show_title"));
    }

    private JSONObject createList(Map<String, String> aoParams) throws JSONException
    {
        String lsName = decodedName(aoParams);
        String lsError = checkNewName(aoParams, lsName);
        if (lsError != null)
            return failure(lsError);
        newList(aoParams, lsName);
        return success("The list " + lsName + " has been created.");
    }

    /**
     * Adds the book to a new list (when a name is sent) and to the checked lists, and takes it out
     * of the unchecked ones.
     */
    private JSONObject addToLists(Map<String, String> aoParams) throws JSONException
    {
        JSONObject loBook = book(aoParams.get("book_id"), text(aoParams.get("isbn_13digit")).isEmpty()
                ? aoParams.get("isbn_10digit") : aoParams.get("isbn_13digit"));
        if (loBook == null)
            return failure("The book could not be found.");
        String lsName = decodedName(aoParams);
        List<Integer> loChecked = ids(aoParams.get("checked_association_id"));
        List<Integer> loUnchecked = ids(aoParams.get("unchecked_association_id"));
        if (lsName.isEmpty() && loChecked.isEmpty() && loUnchecked.isEmpty())
            return failure("Please choose a list or enter a new list name.");
        if (!lsName.isEmpty())
        {
            String lsError = checkNewName(aoParams, lsName);
            if (lsError != null)
                return failure(lsError);
            loChecked.add(newList(aoParams, lsName).miId);
        }
        for (UserList loList : lists(aoParams))
        {
            if (loChecked.contains(loList.miId) && !loList.moBooks.containsValue(loBook))
                loList.moBooks.put(miNextId++, loBook);
            if (loUnchecked.contains(loList.miId))
                loList.moBooks.values().remove(loBook);
        }
        return success("Your lists have been saved.");
    }

    private Object listDetails(Map<String, String> aoParams) throws JSONException
    {
        UserList loList = list(aoParams);
        if (loList == null)
            return failure("The list could not be found.");
        JSONArray loBooks = new JSONArray();
        for (Map.Entry<Integer, JSONObject> loEntry : loList.moBooks.entrySet())
        {
            JSONObject loBook = loEntry.getValue();
            loBooks.put(new JSONObject().put("list_id", loEntry.getKey()).put("book_id", loBook.getInt("book_id"))
                    .put("title", loBook.getString("book_name")).put("author", loBook.getString("author"))
                    .put("image", loBook.getString("book_thumb")).put("image_large", loBook.getString("book_thumb"))
                    .put("category_name", categoryName(loBook)).put("category_level", "")
                    .put("isbn_10digit", loBook.getString("isbn10")).put("isbn_13digit", loBook.getString("isbn13"))
                    .put("st_gid", ""));
        }
        return loBooks;
    }

    private JSONObject deleteBook(Map<String, String> aoParams) throws JSONException
    {
        int liEntry = integer(aoParams.get("list_id"));
        for (UserList loList : lists(aoParams))
        {
            if (loList.moBooks.remove(liEntry) != null)
                return success("The book has been removed from " + loList.msName + ".");
        }
        return failure("The book is not in your lists.");
    }

    private JSONObject deleteList(Map<String, String> aoParams) throws JSONException
    {
        UserList loList = list(aoParams);
        if (loList == null)
            return failure("The list could not be found.");
        lists(aoParams).remove(loList);
        return success("The list " + loList.msName + " has been deleted.");
    }

    private JSONObject emailList(Map<String, String> aoParams, String asDone) throws JSONException
    {
        UserList loList = list(aoParams);
        String lsEmail = text(aoParams.get("email_id"));
        if (loList == null)
            return failure("The list could not be found.");
        if (!EMAIL.matcher(lsEmail).matches())
            return failure("Please enter a valid email address.");
        return success("The list " + loList.msName + " has been " + asDone + " to " + lsEmail + ".");
    }

    private List<UserList> lists(Map<String, String> aoParams)
    {
        return moLists.computeIfAbsent(text(aoParams.get("user_id")), lsUser -> new ArrayList<>());
    }

    private UserList list(Map<String, String> aoParams)
    {
        int liId = integer(aoParams.get("association_id"));
        for (UserList loList : lists(aoParams))
        {
            if (loList.miId == liId)
                return loList;
        }
        return null;
    }

    /** The app URL-encodes the name before sending it, so it is decoded once more here. */
    private static String decodedName(Map<String, String> aoParams)
    {
        return URLDecoder.decode(text(aoParams.get("association_name")), StandardCharsets.UTF_8).trim();
    }

    private String checkNewName(Map<String, String> aoParams, String asName)
    {
        if (asName.isEmpty())
            return "Please enter a list name.";
        for (UserList loList : lists(aoParams))
        {
            if (loList.msName.equalsIgnoreCase(asName))
                return "A list named " + asName + " already exists.";
        }
        return null;
    }

    private UserList newList(Map<String, String> aoParams, String asName)
    {
        UserList loList = new UserList();
        loList.miId = miNextId++;
        loList.msName = asName;
        loList.msCreated = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        lists(aoParams).add(loList);
        return loList;
    }

    // MAILCHIMP

    private void handleMailChimp(HttpExchange aoExchange) throws IOException
    {
        // Unlike MailChimp, which handles GET, POST, PATCH and other methods on a list's members
        // differently, this stub treats every request to any path under /mailchimp/ as an attempt
        // to add a member. It ignores both the HTTP method and the list id in the path.
        String lsBody = new String(aoExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try
        {
            // Only the presence of the header is checked. MailChimp also rejects a key it does not
            // accept with a 401 reply, which this stub never does.
            if (aoExchange.getRequestHeaders().getFirst("Authorization") == null)
            {
                respond(aoExchange, 401, new JSONObject().put("status", 401).put("title", "API Key Missing").toString());
                return;
            }
            String lsEmail;
            try
            {
                // Only email_address is read from the body. MailChimp also requires a status
                // field, such as subscribed or pending, and rejects a body without it; this stub
                // ignores that field entirely.
                lsEmail = new JSONObject(lsBody).optString("email_address");
            }
            catch (JSONException aoException)
            {
                lsEmail = "";
            }
            if (!EMAIL.matcher(lsEmail).matches())
            {
                respond(aoExchange, 400, new JSONObject().put("status", 400).put("title", "Invalid Resource").toString());
                return;
            }
            boolean lbAdded;
            synchronized (this)
            {
                lbAdded = moMembers.add(lsEmail.toLowerCase(Locale.ROOT));
            }
            if (lbAdded)
                respond(aoExchange, 200, new JSONObject().put("email_address", lsEmail).put("status", "pending").toString());
            else
                respond(aoExchange, 400, new JSONObject().put("status", 400).put("title", "Member Exists").toString());
        }
        catch (JSONException aoException)
        {
            throw new IOException(aoException);
        }
    }

    // HELPERS

    private static void respond(HttpExchange aoExchange, int aiStatus, String asBody) throws IOException
    {
        byte[] laBody = asBody.getBytes(StandardCharsets.UTF_8);
        aoExchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        aoExchange.sendResponseHeaders(aiStatus, laBody.length);
        try (OutputStream loOut = aoExchange.getResponseBody())
        {
            loOut.write(laBody);
        }
    }

    private static Map<String, String> parseParams(String asEncoded)
    {
        Map<String, String> loParams = new HashMap<>();
        if (asEncoded == null || asEncoded.isEmpty())
            return loParams;
        for (String lsPair : asEncoded.split("&"))
        {
            int liEquals = lsPair.indexOf('=');
            String lsKey = liEquals < 0 ? lsPair : lsPair.substring(0, liEquals);
            String lsValue = liEquals < 0 ? "" : lsPair.substring(liEquals + 1);
            loParams.put(URLDecoder.decode(lsKey, StandardCharsets.UTF_8), URLDecoder.decode(lsValue, StandardCharsets.UTF_8));
        }
        return loParams;
    }

    private static JSONObject failure(String asMessage) throws JSONException
    {
        return new JSONObject().put("result", 0).put("msg", asMessage);
    }

    private static JSONObject success(String asMessage) throws JSONException
    {
        return new JSONObject().put("result", 1).put("msg", asMessage);
    }

    private static String text(String asValue)
    {
        return asValue == null ? "" : asValue.trim();
    }

    /** A number sent as text; "" or anything else that is no number counts as 0. */
    private static int integer(String asValue)
    {
        try
        {
            return Integer.parseInt(text(asValue));
        }
        catch (NumberFormatException aoException)
        {
            return 0;
        }
    }

    private static List<Integer> ids(String asIds)
    {
        List<Integer> loIds = new ArrayList<>();
        for (String lsId : text(asIds).split(","))
        {
            if (integer(lsId) != 0)
                loIds.add(integer(lsId));
        }
        return loIds;
    }

    private static boolean contains(String asText, String asPart)
    {
        return asText.toLowerCase(Locale.ROOT).contains(asPart.toLowerCase(Locale.ROOT));
    }

    private static boolean titleOrIsbn(JSONObject aoBook, String asKeyword)
    {
        return contains(aoBook.optString("book_name"), asKeyword) || asKeyword.equals(aoBook.optString("isbn10"))
                || asKeyword.equals(aoBook.optString("isbn13"));
    }

    /** Reformats a data file date, yyyy-MM-dd, to asPattern. */
    private static String date(String asDate, String asPattern)
    {
        try
        {
            return new SimpleDateFormat(asPattern, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(asDate));
        }
        catch (java.text.ParseException aoException)
        {
            throw new IllegalStateException(aoException);
        }
    }

    private JSONArray page(List<JSONObject> aoBooks, int aiPage) throws JSONException
    {
        JSONArray loPage = new JSONArray();
        for (int i = aiPage * PAGE_SIZE; i < Math.min((aiPage + 1) * PAGE_SIZE, aoBooks.size()); i++)
        {
            JSONObject loBook = aoBooks.get(i);
            loPage.put(new JSONObject().put("book_id", loBook.getInt("book_id")).put("book_name", loBook.getString("book_name"))
                    .put("book_thumb", loBook.getString("book_thumb")).put("author", loBook.getString("author"))
                    .put("category", categoryName(loBook)).put("isbn10", loBook.getString("isbn10"))
                    .put("isbn13", loBook.getString("isbn13")).put("ebook_preview", loBook.getString("ebook_preview")));
        }
        return loPage;
    }

    private JSONObject find(String asArray, String asKey, int aiValue)
    {
        JSONArray loData = moData.optJSONArray(asArray);
        for (int i = 0; i < loData.length(); i++)
        {
            if (loData.optJSONObject(i).optInt(asKey) == aiValue)
                return loData.optJSONObject(i);
        }
        return null;
    }

    /** The entries of the data file's array asArray that aoFilter accepts, in order. */
    private List<JSONObject> select(String asArray, Predicate<JSONObject> aoFilter)
    {
        List<JSONObject> loRows = new ArrayList<>();
        JSONArray loData = moData.optJSONArray(asArray);
        for (int i = 0; i < loData.length(); i++)
        {
            if (aoFilter.test(loData.optJSONObject(i)))
                loRows.add(loData.optJSONObject(i));
        }
        return loRows;
    }

    private List<JSONObject> books(Predicate<JSONObject> aoFilter)
    {
        return select("books", aoFilter);
    }

    private List<JSONObject> children(int aiParentId)
    {
        return select("categories", loCategory -> loCategory.optInt("parent_id") == aiParentId);
    }

    private static boolean atFair(JSONObject aoBook, int aiFairId)
    {
        JSONArray loFairs = aoBook.optJSONArray("fairs");
        for (int i = 0; i < loFairs.length(); i++)
        {
            if (loFairs.optInt(i) == aiFairId)
                return true;
        }
        return false;
    }

    private boolean atShow(JSONObject aoBook, int aiShowId)
    {
        JSONArray loFairs = aoBook.optJSONArray("fairs");
        for (int i = 0; i < loFairs.length(); i++)
        {
            JSONObject loFair = find("fairs", "bookfair_id", loFairs.optInt(i));
            if (loFair != null && loFair.optInt("show_id") == aiShowId)
                return true;
        }
        return false;
    }

    /** Whether the book's category is aiCategoryId or lies under it. */
    private boolean inCategory(JSONObject aoBook, int aiCategoryId)
    {
        for (int liId = aoBook.optInt("category_id"); liId != 0; )
        {
            if (liId == aiCategoryId)
                return true;
            JSONObject loCategory = find("categories", "category_id", liId);
            liId = loCategory == null ? 0 : loCategory.optInt("parent_id");
        }
        return false;
    }

    private String categoryName(JSONObject aoBook)
    {
        JSONObject loCategory = find("categories", "category_id", aoBook.optInt("category_id"));
        return loCategory == null ? "" : loCategory.optString("category_name");
    }
}
