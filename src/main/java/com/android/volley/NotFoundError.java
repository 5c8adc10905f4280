/*
 * A VolleyError subclass that adds no fields or methods of its own.
 */
package com.android.volley;

public class NotFoundError extends VolleyError {
}
