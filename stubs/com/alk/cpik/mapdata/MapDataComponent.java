// Stand-in for the navigation SDK's MapDataComponent.
package com.alk.cpik.mapdata;

public enum MapDataComponent { COMPONENT_POI, COMPONENT_TRAFFIC, COMPONENT_SPEEDLIMIT }
