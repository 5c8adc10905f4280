// Stand-in for the Tencent sign-in SDK's entry class: the customer-service screen only holds a
// reference to it, so it has no members.
package com.tencent.tauth;

/**
 * Unlike the Tencent SDK class, which offers createInstance and the sign-in calls, this stub
 * declares no members, so code that calls any of them will not compile against it.
 */
public class Tencent {
}
