package app.location;

/**
 * Told by RateDialog of the number of stars the user picked.
 */
public interface RatingCallback {
    void onRatingSelected(int stars);
}
