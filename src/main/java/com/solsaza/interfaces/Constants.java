/*
 * Holds values shared across the app's screens: password rules, time-unit conversions, web service
 * result and request-method codes, and the addresses the screens load or call. Almost all of them
 * are compile-time constants; MAIL_CHIMP_URL is read from a system property when the class is
 * initialized.
 */
package com.solsaza.interfaces;

/**
 * This class holds the constants that can be used by all the activities and fragments of this
 * application.
 * */

public class Constants
{
    public static final int MIN_PASSWORD_LENGTH = 6;

    public static final long MILLIS_PER_SECOND  =1000L;
    /**
     * Each unit builds on the previous one with long literals, so the products stay in long
     * arithmetic; MILLIS_PER_DAY is 1000 × 60 × 60 × 24 = 86,400,000.
     */
    public static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60L;
    public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60L;
    public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24L;

    public static final int SHOW_ID = 629;

    /**
     * The nested classes only group related codes, reached as, for example,
     * Constants.WebServiceResponseCodes.SUCCESS.
     */
    public class WebServiceResponseCodes
    {
        public static final int NETWORK_NOT_AVAILABLE = 0;
        public static final int SUCCESS = 1;
        public static final int INVALID_RESPONSE         = 2;
    }

    public class WebserviceCallMethod
    {
        public static final int GET = 1;
        public static final int POST = 2;
    }

    public static final String AMAZON_BUY = "http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Daps&field-keywords=";

    /**
     * 62 characters in all: 26 lowercase, 26 uppercase and 10 digits.
     */
    public static final String PASSWORD_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

    public static final String MAIL_CHIMP_AUTHORIZATION_KEY = "apikey YOUR_MAILCHIMP_API_KEY";

    public static final String MAIN_URL = "https://secure.bookfair.example/webservice";

    /**
     * The system property solsaza.mailchimp, when it is set, replaces MailChimp's address.
     */
    public static final String MAIL_CHIMP_URL = System.getProperty("solsaza.mailchimp", "https://us10.api.mailchimp.com/3.0/lists/YOUR_LIST_ID/members");

    public static final String   ABOUT_CBE = "https://www.bookfair.example/book-marketing-services.html";

    /**
     * Loaded by RegisterPricingFragment.setupWebView.
     */
    public static final String REGISTER_PRICING = "https://www.bookfair.example/register-for-show.html";

}
