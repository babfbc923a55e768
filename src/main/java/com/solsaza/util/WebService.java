/*
 * Builds web service calls: a Methods path is appended to a base URL, and the request's parameter
 * map is passed to Common, whose returned string comes back unchanged. Request wraps the HashMap
 * of parameters, keyed by names from RequestConstants, while ResponseConstants holds the field
 * names used for response data. Request and every constant group except Methods are inner classes,
 * so a Request must be created through a WebService instance, as in new WebService().new
 * Request(); the constants themselves are read statically.
 */
package com.solsaza.util;

import android.content.Context;

import java.util.HashMap;

public class WebService
{
    /**
     * Posts aoRequest to the URL for asCommand and returns Common's result string. aiCallMethod
     * is passed through unchanged.
     */
    public static String callWebService(String asCommand, Request aoRequest, Context aoContext, int aiCallMethod)
    {
        return Common.doHttpPost(WebService.getRequestURL(asCommand, aoContext), aoRequest, aoContext, aiCallMethod);
    }
    
    /**
     * Builds the URL the same way as callWebService, then passes the request, file parameter name
     * and filename straight to Common.doHttpPostFileUpload and returns its string.
     */
    public static String callWebServiceFileUpload(String asCommand, Request aoRequest, String asFileParamName, String asFilename, Context aoContext, int aiCallMethod)
    {
        return Common.doHttpPostFileUpload(WebService.getRequestURL(asCommand, aoContext), aoRequest, asFileParamName, asFilename, aoContext, aiCallMethod);
    }

    /**
     * The command is appended after the base path's trailing slash, so Methods.SHOW_LIST ends the
     * URL with "webservice/shows/get_book_shows". The base path is the system property
     * solsaza.webservice when it is set. aoContext is not used.
     */
    public static String getRequestURL(String asCommand, Context aoContext) 
    {
        // No separator is inserted, so a custom base must end with a slash: a base of api/ with
        // SHOW_LIST gives api/shows/get_book_shows, while a base of api gives
        // apishows/get_book_shows.
        return System.getProperty("solsaza.webservice", "https://secure.service-host.example/webservice/") + asCommand;
    }

    /**
     * Holds only string keys; the same literal, such as address, email, result or msg, appears in
     * several groups, so code should pick a key by its group rather than rely on its value.
     */
    public class ResponseConstants
    {
        public class ContactUs
        {
            public static final String NAME = "name";
            public static final String ADDRESS = "address";
            public static final String EMAIL = "email";
            public static final String PHONE_NO = "phoneno";
            public static final String TOLL_FREE_NO = "tollfreeno";
            public static final String FAX = "fax";
        }
        
        /**
         * ID is bookfair_id, the key that the BookFairDetail, CatalogDetail, GalleryDetail,
         * PublisherList, BookFairCategory and BookFairTitleSearch request groups send as ID, so an
         * id read here can be posted back under any of them unchanged.
         */
        public class BookFair
        {
            public static final String ID = "bookfair_id";
            public static final String NAME = "bookfair_name";
            public static final String ADDRESS = "address";
            public static final String LOGO = "show_logo";
            public static final String START_DATE = "startdate";
            public static final String END_DATE = "enddate";
            public static final String DEADLINE = "deadline";
        }
        
        /**
         * The inner GeneralDetail and ShippingDetail groups hold keys that pair with the
         * GENERAL_DETAIL and SHIPPING_DETAIL keys here.
         */
        public class BookFairDetail
        {
            public static final String GENERAL_DETAIL = "general_detail";
            public static final String SHARELINK = "sharelink";
            public static final String SHIPPING_DETAIL = "shipping_detail";
            
            /**
             * Promotions come as two fixed text and URL pairs, numbered 1 and 2, not as a list.
             */
            public class ShippingDetail
            {
                public static final String NAME = "name";
                public static final String ADDRESS = "address";
                public static final String PROMOTE_TEXT_1 = "promote1_text";
                public static final String PROMOTE_URL_1 = "promote1_url";
                public static final String PROMOTE_TEXT_2 = "promote2_text";
                public static final String PROMOTE_URL_2 = "promote2_url";
            }
            
            /**
             * LOGO here is thumb_url and NAME is bookfare_name, not the show_logo and
             * bookfair_name keys of BookFair, while the date, deadline and address keys are the
             * same.
             */
            public class GeneralDetail
            {
               public static final String NAME = "bookfare_name";
               public static final String LOGO = "thumb_url";
               public static final String START_DATE = "startdate";
               public static final String END_DATE = "enddate";
               public static final String ADDRESS = "address";
               public static final String ABOUT = "about";
               public static final String DEADLINE = "deadline";
            }
        }
        
        /**
         * TOTAL_RECORDS shares the totalrecords key with CatalogDetail and TitleSearch; each Item
         * has both a big_url and a thumb_url key.
         */
        public class GalleryDetail
        {
            public static final String GALLERY_DETAIL = "gallery_detail";
            public static final String TOTAL_RECORDS = "totalrecords";
            
            public class Item
            {
                public static final String BIG_URL = "big_url";
                public static final String THUMB_URL = "thumb_url";
            }
        }
        
        public class CatalogDetail
        {
            public static final String CATALOG_DETAIL = "catalog_detail";
            public static final String TOTAL_RECORDS = "totalrecords";
            
            /**
             * Uses the same eight keys as TitleSearch.Item, so one row reader can serve both
             * lists; BookDetail.GeneralDetail differs in LOGO, which is book_imgae_url there.
             */
            public class Item
            {
                public static final String ID = "book_id";
                public static final String LOGO = "book_thumb";
                public static final String NAME = "book_name";
                public static final String AUTHOR = "author";
                public static final String CATEGORY = "category";
                public static final String ISBN10 = "isbn10";
                public static final String ISBN13 = "isbn13";
                public static final String EBOOK_PREVIEW = "ebook_preview";
            }
        }
        
        /**
         * RESULT and MESSAGE use the same result and msg keys as TitleSearch, MyList,
         * MyListActivity and MyListDetails; BOOK_EXISTS also appears in MyList.Item.
         */
        public class BookDetail
        {
            public static final String MESSAGE = "msg";
            public static final String RESULT = "result";
            public static final String GENERAL_DETAIL = "general_detail";
            public static final String PUBLISHER_DETAIL = "publisher_detail";
            public static final String BUY = "buy";
            public static final String SHARELINK = "sharelink";
            public static final String BOOK_EXISTS = "book_exists";
            
            /**
             * TITLE shares the show_title key with ShowList.SHOW_NAME, and ID is book_id, the key
             * that RequestConstants.BookDetail.ID sends.
             */
            public class GeneralDetail
            {
                public static final String ID = "book_id";
                public static final String LOGO = "book_imgae_url";
                public static final String NAME = "book_name";
                public static final String AUTHOR = "author";
                public static final String PUBLICATION_YEAR = "publication_year";
                public static final String TITLE = "show_title";
                public static final String PRICE = "price";
                public static final String ILLUSTRATOR = "illustrator";
                public static final String CATEGORY = "category";
                public static final String ISBN10 = "isbn10";
                public static final String ISBN13 = "isbn13";
                public static final String BOOTH_NUMBER = "booth_number";
                public static final String EBOOK_PREVIEW = "ebook_preview";
            }
            
            /**
             * EMAIL and FAX use the same email and fax keys as ContactUs.
             */
            public class PublisherDetail
            {
                public static final String NAME = "publisher_name";
                public static final String ADDRESS = "address";
                public static final String PHONE = "phone";
                public static final String FAX = "fax";
                public static final String EMAIL = "email";
                public static final String WEBSITE = "website";
                public static final String PUBMATCH_BOOK_URL = "pubmatch_book_url";
            }
            
            /**
             * LOGO is thumb_url, the same key as GalleryDetail.Item.THUMB_URL and
             * BookFairDetail.GeneralDetail.LOGO.
             */
            public class BuyItem
            {
                public static final String NAME = "name";
                public static final String LOGO = "thumb_url";
                public static final String URL = "buy_url";
            }
        }
        
        /**
         * There are two id keys: SHOW_ID is show_id, the key that
         * RequestConstants.TitleSearch.SHOW_ID sends, while ID is in_show_id; likewise NAME is
         * st_show_title and SHOW_NAME is show_title.
         */
        public class ShowList
        {
            public static final String NAME = "st_show_title";
            public static final String SHOW_ID = "show_id";
            public static final String SHOW_NAME = "show_title";
            public static final String ID = "in_show_id";
            public static final String YEAR = "st_show_year";
        }
        
        /**
         * ID is category_id, the key sent by SubCategory.ID, TitleSearch.CATEGORY_ID and
         * BookFairCategory.CATEGORY_ID in RequestConstants.
         */
        public class CategoryList
        {
            public static final String NAME = "category_name";
            public static final String ID = "category_id";
            public static final String SUB_CATEGORY = "sub_category";
        }

        public class TitleSearch
        {
            public static final String RESULT = "result";
            public static final String TOTAL_RECORDS = "totalrecords";
            public static final String SEARCH_RESULT = "search_result";
            public static final String RESULT_BY = "result_by";
            public static final String MESSAGE = "msg";
            
            public class Item
            {
                public static final String LOGO = "book_thumb";
                public static final String NAME = "book_name";
                public static final String ID = "book_id";
                public static final String AUTHOR = "author";
                public static final String CATEGORY = "category";
                public static final String ISBN10 = "isbn10";
                public static final String ISBN13 = "isbn13";
                public static final String EBOOK_PREVIEW = "ebook_preview";
            }
        }
        
        public class MyList
        {
            public static final String MY_LIST = "mylist";
            public static final String RESULT = "result";
            public static final String MESSAGE = "msg";
            public static final String CURRENT_SHOW = "current_show";
            
            /**
             * ID is association_id, the key that EmailExportMyList, DeleteMyList and MyListDetails
             * send as ASSOCIATION_ID; NAME matches CreateMyList.NAME and
             * AddToMyList.ASSOCIATION_NAME.
             */
            public class Item
            {
                public static final String ID = "association_id";
                public static final String NAME = "association_name";
                public static final String DATE = "created_date";
                public static final String BOOK_EXISTS = "book_exists";
            }
        }
        
        /**
         * Holds only the result and msg pair, the same two keys as MyListDetails.
         */
        public class MyListActivity
        {
            public static final String RESULT = "result";
            public static final String MESSAGE = "msg";
        }
        
        public class MyListDetails
        {
            public static final String RESULT = "result";
            public static final String MESSAGE = "msg";
            
            /**
             * ID is list_id, the key that DeleteBookList.LIST_ID sends; ISBN10 and ISBN13 use the
             * isbn_10digit and isbn_13digit keys of AddToMyList, not the isbn10 and isbn13 keys of
             * the other item groups.
             */
            public class Item
            {
                public static final String ID = "list_id";
                public static final String BOOK_ID = "book_id";
                public static final String IMAGE = "image";
                public static final String TITLE = "title";
                public static final String AUTHOR = "author";
                public static final String CATEGORY_NAME = "category_name";
                public static final String ISBN10 = "isbn_10digit";
                public static final String ISBN13 = "isbn_13digit";
                public static final String STGID = "st_gid";
                public static final String IMAGE_LARGE = "image_large";
                public static final String CATEGORY_LEVEL = "category_level";
            }
        }
        
        /**
         * NAME is read from billing_company and ID is publisher_id, while the request for this
         * list sends bookfair_id.
         */
        public class PublisherList
        {
            public static final String NAME = "billing_company";
            public static final String ID = "publisher_id";
        }
    }
    
    /**
     * Keys for Request's map; several groups repeat the same literal, for example user_id in
     * MyList, CreateMyList, EmailExportMyList, DeleteBookList, DeleteMyList, MyListDetails and
     * AddToMyList.
     */
    public class RequestConstants
    {
        public class BookFairDetail
        {
            public static final String ID = "bookfair_id";
        }
        
        /**
         * Sends the same two keys as GalleryDetail: bookfair_id plus pageno.
         */
        public class CatalogDetail
        {
            public static final String ID = "bookfair_id";
            public static final String PAGE_NO = "pageno";
        }
        
        public class GalleryDetail
        {
            public static final String ID = "bookfair_id";
            public static final String PAGE_NO = "pageno";
        }
        
        /**
         * ISBN and SHOW_GOOGLE_BY_ISBN are both isbn, so setting both writes one map entry and the
         * later put wins; BOOKFAIR_ID is bookfairid, not the bookfair_id used by the fair groups.
         */
        public class BookDetail
        {
            public static final String ID = "book_id";
            public static final String ISBN = "isbn";
            public static final String SHOW_GOOGLE_BY_ISBN = "isbn";
            public static final String BOOKFAIR_ID = "bookfairid";
            public static final String BOOKFAIR_GID = "gid";
        }
        
        public class SubCategory
        {
            public static final String ID = "category_id";
        }
        
        /**
         * PAGE_NO matches the pageno key of the catalog and gallery requests; SHOW_ID matches
         * ResponseConstants.ShowList.SHOW_ID.
         */
        public class TitleSearch
        {
            public static final String PAGE_NO = "pageno";
            public static final String CATEGORY_ID = "category_id";
            public static final String SEARCH = "search";
            public static final String TYPE = "type";
            public static final String SHOW_ID = "show_id";
        }
        
        public class MyList
        {
            public static final String ISBN = "isbn";
            public static final String USER_ID = "user_id";
            public static final String BOOK_ID = "book_id";
        }
        
        public class CreateMyList
        {
            public static final String USER_ID = "user_id";
            public static final String NAME = "association_name";
        }
        
        public class EmailExportMyList
        {
            public static final String EMAIL_ID = "email_id";
            public static final String USER_ID = "user_id";
            public static final String ASSOCIATION_ID = "association_id";
        }
        
        public class DeleteBookList
        {
            public static final String LIST_ID = "list_id";
            public static final String USER_ID = "user_id";
        }
        
        public class DeleteMyList
        {
            public static final String USER_ID = "user_id";
            public static final String ASSOCIATION_ID = "association_id";
        }
        
        public class MyListDetails
        {
            public static final String USER_ID = "user_id";
            public static final String ASSOCIATION_ID = "association_id";
        }
        
        /**
         * ISBN10 and ISBN13 match the keys read back in ResponseConstants.MyListDetails.Item; the
         * checked and unchecked association ids are distinct keys, so both can go in one map.
         */
        public class AddToMyList
        {
            public static final String USER_ID = "user_id";
            public static final String BOOK_ID = "book_id";
            public static final String ISBN10 = "isbn_10digit";
            public static final String ISBN13 = "isbn_13digit";
            public static final String ASSOCIATION_NAME = "association_name";
            public static final String UNCHECKED_ASSOCIATION_ID = "unchecked_association_id";
            public static final String CHECKED_ASSOCIATION_ID = "checked_association_id";
        }
        
        public class PublisherList
        {
            public static final String ID = "bookfair_id";
        }
        
        public class BookFairCategory
        {
            public static final String ID = "bookfair_id";
            public static final String CATEGORY_ID = "category_id";
        }
        
        /**
         * The field filters use camel-case keys with a cat prefix, unlike the lowercase keys
         * elsewhere; CATEGORY sends catSubject.
         */
        public class BookFairTitleSearch
        {
            public static final String ID = "bookfair_id";
            public static final String PAGE_NO = "pageno";
            public static final String TITLE = "catTitle";
            public static final String AUTHOR = "catAuthor";
            public static final String PUBLISHER = "catPublisher";
            public static final String CATEGORY = "catSubject";
        }
    }
    
    /**
     * Relative paths passed as asCommand and appended to the base URL by getRequestURL; paths
     * without a slash, such as ongoing_bookfair, sit directly under the base.
     */
    public static class Methods
    {
        public static final String CONTACT_US = "cms/contact_us";
        public static final String ONGOING_BOOK_FAIR = "ongoing_bookfair";
        public static final String ALL_BOOK_FAIR = "all_bookfair";
        public static final String BOOK_FAIR_DETAIL = "bookfair_detail";
        public static final String BOOK_FAIR_DETAIL_TOTE = "bookfair_detail_tote";
        /**
         * The bookfair_detail/ paths keep the per-fair search, catalog, gallery, publisher and
         * category lists under one prefix.
         */
        public static final String BOOK_FAIR_TITLE_SEARCH = "bookfair_detail/bookfair_catalogdetail_search";
        public static final String CATALOG_DETAIL = "bookfair_detail/bookfair_catalogdetail";
        public static final String GALLERY_DETAIL = "bookfair_detail/bookfair_gallerydetail";
        public static final String BOOK_DETAIL_ID = "book_detail_new";
        public static final String SHOW_LIST = "shows/get_book_shows";
        public static final String CATEGORY_LIST = "category/category_list";
        public static final String SUB_CATEGORY_LIST = "category/subcategory_list";
        public static final String TITLE_SEARCH = "titles/search_result";
        public static final String GET_MY_LIST = "mylist/get_mylist";
        public static final String CREATE_MY_LIST = "mylist/create_emptylist";
        public static final String EMAIL_MY_LIST = "mylist/email_list";
        public static final String EXPORT_MY_LIST = "mylist/export_xls";
        public static final String DELETE_BOOK_LIST = "mylist/delete_booklist";
        public static final String DELETE_MY_LIST = "mylist/deletelist";
        public static final String BOOK_DETAIL_ISBN = "book_detail/get_book_details";
        public static final String MY_LIST_DETAILS = "mylist/mylist_details";
        public static final String ADD_TO_MY_LIST = "mylist/create_mylist";
        public static final String PUBLISHER_LIST = "bookfair_detail/getbookfair_publishers";
        public static final String BOOK_FAIR_CATEGORY_LIST = "bookfair_detail/getbookfair_category_list";
        public static final String BOOK_FAIR_SUB_CATEGORY_LIST = "bookfair_detail/getbookfair_sub_category_list";
        public static final String BOOK_FAIR_LAST_SUB_CATEGORY_LIST = "bookfair_detail/getbookfair_sub_last_category_list";
        
        /**
         * These form a parallel set; most repeat a plain path's suffix under a _tote prefix, for
         * example mylist_tote/get_mylist beside mylist/get_mylist, while BOOK_DETAIL_ID_TOTE,
         * SPECIFIC_SHOW_DETAILS_TOTE and BOOK_BY_GOOGLE_DETAIL have no plain twin.
         */
        public static final String TITLE_SEARCH_TOTE = "titles_tote/search_result";
        public static final String BOOK_DETAIL_ID_TOTE = "book_detail_tote/book_details";
        public static final String BOOK_DETAIL_ISBN_TOTE = "book_detail_tote/get_book_details";
        public static final String SPECIFIC_SHOW_DETAILS_TOTE = "book_detail_tote/book_fairs";
        public static final String BOOK_BY_GOOGLE_DETAIL = "titles_tote/ShowGoogleBookByISBN";
        public static final String GET_MY_LIST_TOTE = "mylist_tote/get_mylist";
        public static final String CREATE_NEW_LIST_TOTE = "mylist_tote/create_emptylist";
        public static final String EMAIL_MY_LIST_TOTE = "mylist_tote/email_list";
        public static final String DELETE_BOOK_LIST_TOTE = "mylist_tote/delete_booklist";
        public static final String MY_LIST_DETAILS_TOTE = "mylist_tote/mylist_details";
        public static final String EXPORT_MY_LIST_TOTE = "mylist_tote/export_xls";
        public static final String DELETE_MY_LIST_TOTE = "mylist_tote/deletelist";
        public static final String ADD_TO_MY_LIST_TOTE = "mylist_tote/create_mylist";
    }
    
    public class Request
    {
        /**
         * Public and non-final, so callers may fill it directly or through getRequest; values are
         * typed Object.
         */
        public HashMap<String, Object> loRequest = new HashMap<String, Object>();

        /**
         * Returns the live map, so puts made through it change this request.
         */
        public HashMap<String, Object> getRequest() 
        {
            return loRequest;
        }

        /**
         * Stores the given map itself, not a copy, so later changes to aoRequest show up in this
         * request; passing null makes getRequest return null.
         */
        public void setRequest(HashMap<String, Object> aoRequest) 
        {
            loRequest = aoRequest;
        }
    }
}
