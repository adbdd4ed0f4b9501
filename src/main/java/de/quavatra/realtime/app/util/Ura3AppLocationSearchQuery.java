package de.quavatra.realtime.app.util;

import de.quavatra.realtime.app.ura.query.Ura3LocationSearchQuery;

/**
 * The app's location search query.
 */
public class Ura3AppLocationSearchQuery extends Ura3LocationSearchQuery {
}
