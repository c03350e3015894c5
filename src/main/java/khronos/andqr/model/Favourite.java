package khronos.andqr.model;

import java.util.Date;

/**
 * Favourite model defines a favourite entry.
 */
public final class Favourite {
    public int id;
    public String name;
    public byte[] image;
    public Date date;
    public int type;

    /**
     * Instantiate model with all members set.
     *
     * @param id    the int representing the primary key
     * @param name  the String representing the name
     * @param image the byte[] of the QR image
     * @param date  the Date representing the date of the item
     * @param type  the int representing the type of the item
     */
    public Favourite(int id, String name, byte[] image, Date date, int type) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.date = date;
        this.type = type;
    }

    /**
     * Instantiate model without an ID or a date.
     *
     * @param name  the name of the item
     * @param image the image data
     */
    public Favourite(String name, byte[] image) {
        // Leaves id and type at 0 and date at null. showExistsDialog in FavouriteDialogs writes
        // this type into its INSERT, so favourites added there are stored with type 0.
        this.name = name;
        this.image = image;
    }
}
