package de.quavatra.realtime.app.ura.response.data;

/**
 * Base of all URA results.
 */
public abstract class UraResponseEntity {
}
