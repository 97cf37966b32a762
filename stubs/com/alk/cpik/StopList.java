// Stand-in for the navigation SDK's StopList.
package com.alk.cpik;

import java.util.ArrayList;

public class StopList extends ArrayList<Stop> {
}
