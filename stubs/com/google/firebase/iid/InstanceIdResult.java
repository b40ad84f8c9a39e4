// Stand-in for Firebase's instance id result, which no registry here serves.
package com.google.firebase.iid;

/**
 * Declares no getId or getToken, unlike Firebase's.
 */
public interface InstanceIdResult {
}
