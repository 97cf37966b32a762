// Stand-in for the navigation SDK's MapImageSet: one bitmap drawn at several places.
package com.alk.cpik.ui;

import android.graphics.Bitmap;

public class MapImageSet {
  private final String name;
  private final Bitmap bitmap;
  private final MapImageInfoList images;

  public MapImageSet(String name, Bitmap bitmap, MapImageInfoList images) { this.name = name; this.bitmap = bitmap; this.images = images; }
  public String getName() { return name; }
  public Bitmap getBitmap() { return bitmap; }
  public MapImageInfoList getImages() { return images; }
}
