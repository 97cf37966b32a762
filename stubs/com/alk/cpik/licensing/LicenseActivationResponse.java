// Stand-in for the navigation SDK's LicenseActivationResponse.
package com.alk.cpik.licensing;

public enum LicenseActivationResponse { SUCCESS, REFUSED }
