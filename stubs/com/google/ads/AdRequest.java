// Stand-in for the older Google AdMob SDK's AdRequest: an empty request.
package com.google.ads;

public class AdRequest {
}
