// Stand-in for the navigation SDK's MapImageInfoList.
package com.alk.cpik.ui;

import java.util.ArrayList;

public class MapImageInfoList extends ArrayList<MapImageInfo> {
}
