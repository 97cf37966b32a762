// Stand-in for the navigation SDK's MapImageImportStatus.
package com.alk.cpik.ui;

public enum MapImageImportStatus { SUCCESS, FAILURE }
