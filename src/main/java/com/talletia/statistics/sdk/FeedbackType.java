package com.talletia.statistics.sdk;

/**
 * Selects which hint FeedbackDialog.showFor puts in the feedback field.
 */
enum FeedbackType {
	rating, forced
}
