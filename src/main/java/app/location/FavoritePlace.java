package app.location;

/**
 * One saved row of location_history, as Activity_FavoritePlace lists it. Every value is kept as
 * the text the table holds; date is epoch milliseconds.
 */
public class FavoritePlace {
    public String id;
    public String address;
    public String latitude;
    public String longitude;
    public String date;
}
