// Stand-in for the navigation SDK's ArrivalStatus.
package com.alk.cpik.guidance;

public enum ArrivalStatus { ARRIVING, ARRIVED }
