// Stand-in for the TopOn SDK (not served here): only its presence is checked.
package com.anythink.core.api;

public class ATSDK {
}
