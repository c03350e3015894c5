package net.glxn.qrgen.core.scheme;

/**
 * Stand-in for QRGen's vCard scheme: name a, company b, phone c, email d, address e and website f.
 * toString() writes a vCard 3.0 with the fields that are set.
 */
public class VCard {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;

    @Override
    public String toString() {
        StringBuilder card = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        append(card, "N:", a);
        append(card, "ORG:", b);
        append(card, "TEL:", c);
        append(card, "EMAIL:", d);
        append(card, "ADR:", e);
        append(card, "URL:", f);
        return card.append("END:VCARD").toString();
    }

    private static void append(StringBuilder card, String key, String value) {
        if (value != null) {
            card.append(key).append(value).append('\n');
        }
    }
}
