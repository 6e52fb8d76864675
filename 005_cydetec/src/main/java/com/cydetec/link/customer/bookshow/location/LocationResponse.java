package com.cydetec.link.customer.bookshow.location;

/** The answer to a book-show position upload (the alliance location answer: whether to keep uploading). */
public class LocationResponse extends com.cydetec.alliance.common.location.response.LocationResponse {
}
