// Stand-in for the device's geocoding service in tests: a list of known places; reverse lookup gives the nearest, a name lookup those whose name, address and city hold every word of it.
package zte.com.wilink;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {
    private static final List<Address> places = new ArrayList<Address>();

    public static void addPlace(Address place) {
        places.add(place);
    }

    @Resetter
    public static void reset() {
        places.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        List<Address> found = new ArrayList<Address>(places);
        Collections.sort(found, new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) {
                return Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
            }
        });
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        for (Address a : places) {
            String text = a.getFeatureName() + " " + a.getAddressLine(0) + " " + a.getLocality();
            boolean all = true;
            for (String word : name.split("[ ,]+")) {
                all &= text.contains(word);
            }
            if (all && found.size() < maxResults) {
                found.add(a);
            }
        }
        return found;
    }

    private static double distance(Address a, double latitude, double longitude) {
        if (!a.hasLatitude() || !a.hasLongitude()) {
            return Double.MAX_VALUE;
        }
        return Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude);
    }
}
