package app.location;

/**
 * Told by RateDialog of the number of stars the user picked.
 */
public interface LocationCallback {
    void onRatingSelected(int stars);
}
