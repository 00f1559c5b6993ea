// Stand-in for the Amazon Appstore in-app purchasing library and the Appstore behind it: see README.md.
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}
