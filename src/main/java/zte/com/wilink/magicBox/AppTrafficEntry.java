package zte.com.wilink.magicBox;

import zte.com.wilink.app.AppTrafficBean;

/**
 * Adds nothing to AppTrafficBean; findApp returns this type for found rows.
 */
final class AppTrafficEntry extends AppTrafficBean{
}
