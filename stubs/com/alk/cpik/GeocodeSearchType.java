// Stand-in for the navigation SDK's GeocodeSearchType.
package com.alk.cpik;

public enum GeocodeSearchType { BEST_MATCH, EXACT_MATCH_ONLY, MULTI_MATCH }
