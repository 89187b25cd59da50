package org.hy.android.http.request;

/**
 * Request body of an ApiService call that nothing in the app makes yet.
 */
public class RepairDeliveryParam {
}
