package org.hy.android.http.response;

/**
 * Reply data of an ApiService call whose fields nothing in the app reads yet.
 */
public class ComManageResponse {
}
