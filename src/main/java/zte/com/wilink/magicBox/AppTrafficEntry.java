package zte.com.wilink.magicBox;

/**
 * Adds nothing to AppUsageRecord; findApp returns this type for found rows.
 */
final class AppTrafficEntry extends AppUsageRecord{
}
