// Stand-in for the navigation SDK's StopBuilder: geocodes against a small table of places, which is
// the stand-in's map data. A stop keeps every field set on its builder; the place fills the rest.
package com.alk.cpik;

import com.alk.cpik.GeocodingError.PlaceError;
import com.alk.cpik.guidance.GeocodingException;

import java.util.Locale;

public class StopBuilder {
  /** City, state, zip, country, latitude, longitude. */
  private static final String[][] PLACES = {
    {"Philadelphia", "PA", "19103", "US", "39.9526", "-75.1652"},
    {"Pittsburgh", "PA", "15222", "US", "40.4406", "-79.9959"},
    {"Princeton", "NJ", "08540", "US", "40.3573", "-74.6672"},
    {"New York", "NY", "10001", "US", "40.7506", "-73.9972"},
    {"Chicago", "IL", "60601", "US", "41.8858", "-87.6181"},
    {"Springfield", "IL", "62701", "US", "39.8017", "-89.6436"},
    {"Springfield", "MA", "01103", "US", "42.1015", "-72.5898"},
    {"Portland", "OR", "97204", "US", "45.5183", "-122.6789"},
    {"Portland", "ME", "04101", "US", "43.6615", "-70.2553"},
    {"Toronto", "ON", "M5H 2N2", "CA", "43.6511", "-79.3832"},
  };

  private final Stop stop = new Stop();
  private Coordinate coordinate;
  /** The looked-up column (city or zip) starts with prefix; the next one (state or country) equals other. */
  private int column;
  private String prefix, other;

  public static StopBuilder fromLatLon(Coordinate coordinate) {
    StopBuilder b = new StopBuilder();
    b.coordinate = coordinate;
    return b;
  }

  public static StopBuilder fromCityAndState(String city, String state) { return lookup(0, city, state); }

  public static StopBuilder fromCountryAndPostalCode(String country, String postalCode) { return lookup(2, postalCode, country); }

  private static StopBuilder lookup(int column, String prefix, String other) {
    StopBuilder b = new StopBuilder();
    b.column = column; b.prefix = prefix.toLowerCase(Locale.ROOT); b.other = other;
    return b;
  }

  public void setName(String name) { stop.name = name; }
  public void setID(String id) { stop.id = id; }
  public void setNote(String note) { stop.note = note; }
  public void setStreetAddress(String streetAddress) { stop.streetAddress = streetAddress; }
  public void setCity(String city) { stop.city = city; }
  public void setState(String state) { stop.state = state; }
  public void setPostalCode(String postalCode) { stop.postalCode = postalCode; }
  public void setCounty(String county) { stop.county = county; }
  public void setCountry(String country) { stop.country = country; }
  public void setDestinationFlag(boolean destination) { stop.destination = destination; }

  /** Exact matches come first; BEST_MATCH keeps the first match, EXACT_MATCH_ONLY drops the others. */
  public StopList geocode(GeocodeSearchType type) throws GeocodingException {
    StopList exact = new StopList(), partial = new StopList();
    if (coordinate != null) {
      Stop s = stop.copy();
      s.latitude = coordinate.getLatitude(); s.longitude = coordinate.getLongitude();
      exact.add(s);
    }
    for (String[] place : coordinate != null ? new String[0][] : PLACES)
      if (place[column].toLowerCase(Locale.ROOT).startsWith(prefix) && place[column + 1].equalsIgnoreCase(other))
        (place[column].equalsIgnoreCase(prefix) ? exact : partial).add(at(place));
    if (type != GeocodeSearchType.EXACT_MATCH_ONLY)
      exact.addAll(partial);
    if (exact.isEmpty())
      throw new GeocodingException((!partial.isEmpty() ? PlaceError.PLACE_CALC_NOEXACT
        : column == 0 ? PlaceError.PLACE_CALC_BADCITY : PlaceError.PLACE_CALC_BADZIP).toString());
    if (type == GeocodeSearchType.BEST_MATCH)
      exact.subList(1, exact.size()).clear();
    return exact;
  }

  private Stop at(String[] place) {
    Stop s = stop.copy();
    if (s.city.isEmpty()) s.city = place[0];
    if (s.state.isEmpty()) s.state = place[1];
    if (s.postalCode.isEmpty()) s.postalCode = place[2];
    if (s.country.isEmpty()) s.country = place[3];
    s.latitude = Double.parseDouble(place[4]); s.longitude = Double.parseDouble(place[5]);
    return s;
  }

  /** Single search: the places whose city, state and zip hold the term, each as a stop named after it. */
  static StopList search(String term) {
    StopList found = new StopList();
    for (String[] place : PLACES)
      if ((place[0] + " " + place[1] + " " + place[2]).toLowerCase(Locale.ROOT).contains(term.trim().toLowerCase(Locale.ROOT))) {
        Stop s = new StopBuilder().at(place);
        s.name = place[0] + ", " + place[1];
        found.add(s);
      }
    return found;
  }
}
