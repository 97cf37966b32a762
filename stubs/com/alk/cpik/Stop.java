// Stand-in for the navigation SDK's Stop: a geocoded place. StopBuilder fills it.
package com.alk.cpik;

public class Stop {
  String name = "", id = "", note = "", streetAddress = "", city = "", state = "", postalCode = "", county = "",
    country = "", phoneNumber = "";
  boolean destination = true;
  double latitude, longitude;

  Stop copy() {
    Stop s = new Stop();
    s.name = name; s.id = id; s.note = note; s.streetAddress = streetAddress; s.city = city; s.state = state;
    s.postalCode = postalCode; s.county = county; s.country = country; s.phoneNumber = phoneNumber;
    s.destination = destination; s.latitude = latitude; s.longitude = longitude;
    return s;
  }

  public String getName() { return name; }
  public String getID() { return id; }
  public String getNote() { return note; }
  public String getStreetAddress() { return streetAddress; }
  public String getCity() { return city; }
  public String getState() { return state; }
  public String getPostalCode() { return postalCode; }
  public String getCounty() { return county; }
  public String getCountry() { return country; }
  public String getPhoneNumber() { return phoneNumber; }
  public boolean isDestination() { return destination; }
  public double getLatitude() { return latitude; }
  public double getLongitude() { return longitude; }
}
