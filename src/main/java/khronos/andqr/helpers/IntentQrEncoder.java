package khronos.andqr.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.image.ImageType;
import net.glxn.qrgen.core.vcard.VCard;

/**
 * Builds a QR code image as PNG bytes from an intent whose "type" extra selects the payload
 * format; the size and error correction level come from the default shared preferences.
 */
public final class IntentQrEncoder {
  private final String charset = "UTF-8";

  @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
  public static byte[] createQrFromIntent (Context ctx, Intent intent) {
    byte[] image = null;
    String type = intent.getStringExtra("type");
    // Switching on a null String throws, so a missing type becomes "" and ends in the default
    // branch.
    if (type == null) {
      type = "";
    }
    switch (type) {
      case "contact":
        String name = intent.getStringExtra("name");
        String company = intent.getStringExtra("company");
        String phone = intent.getStringExtra("phone");
        String email = intent.getStringExtra("email");
        String address = intent.getStringExtra("address");
        String website = intent.getStringExtra("website");
        Integer dimensions = getDimension(ctx);
        ErrorCorrectionLevel contactErrorLevel = getErrorCorrectionLevel(ctx);
        VCard vCard = new VCard();
        // Only non-empty fields are set on the vCard, and line breaks inside them are flattened to
        // ", ".
        if (name != null && !name.equals("")) {
          vCard.setName(flattenNewlines(name));
        }
        if (company != null && !company.equals("")) {
          vCard.setCompany(flattenNewlines(company));
        }
        if (phone != null && !phone.equals("")) {
          vCard.setPhoneNumber(flattenNewlines(phone));
        }
        if (email != null && !email.equals("")) {
          vCard.setEmail(flattenNewlines(email));
        }
        if (address != null && !address.equals("")) {
          vCard.setAddress(flattenNewlines(address));
        }
        if (website != null && !website.equals("")) {
          vCard.setWebsite(flattenNewlines(website));
        }
        // Same chain as generateQrCode: default colors, the preferred error level, a square image
        // of the preferred size, and PNG output.
        QRCode contactCode = new QRCode(vCard.toString()).withDefaultColors().withErrorCorrection(contactErrorLevel).withSize(dimensions, dimensions);
        contactCode.to(ImageType.PNG);
        image = contactCode.stream().toByteArray();
        break;
      case "phone":
        image = generateQrCode("tel:"+intent.getStringExtra("phone"), ctx);
        break;
      case "email":
        String to = intent.getStringExtra("address");
        String subject = intent.getStringExtra("subject");
        String body = intent.getStringExtra("body");
        try {
          to = URLEncoder.encode(to, "UTF-8");
          // Mail URIs take %20 for a space, not the form encoding's '+'; a missing extra is empty.
          subject = URLEncoder.encode(subject == null ? "" : subject, "UTF-8").replace("+", "%20");
          body = URLEncoder.encode(body == null ? "" : body, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
          Crashlytics.log(Log.ERROR, "AndQR", "Unknown character set:UTF-8");
        }
        String emailString = "mailto:"+to;
        boolean hasSubjectOrBody = false;
        // The '?' is always appended, so an empty subject and body still give a URI ending in '?'.
        emailString += "?";
        if (! subject.equals("")) {
          emailString += "subject="+subject;
          hasSubjectOrBody = true;
        }
        if (! body.equals("")) {
          // '&' separates body from subject only when a subject was written.
          if (hasSubjectOrBody) {
            emailString += "&";
          }
          emailString += "body="+body;
        }
        image = generateQrCode(emailString, ctx);
        break;
      case "text":
        image = generateQrCode(intent.getStringExtra("text"), ctx);
        break;
      case "website":
        image = generateQrCode(intent.getStringExtra("url"), ctx);
        break;
      case "wifi":
        /*
        Create a string like WIFI:T:WPA;S:mynetwork;P:mypass;H:false;
         */
        String[] escapeChars = {"\\", ";", ",", ":"};
        // The backslash comes first in escapeChars so that the backslashes added later for ';',
        // ',' and ':' are not escaped again.
        long time = System.nanoTime();
        String ssid = escapeChars(intent.getStringExtra("SSID"), escapeChars, "\\");
        String encryption = escapeChars(intent.getStringExtra("Encryption"), escapeChars, "\\");
        String wifiPassword = escapeChars(intent.getStringExtra("Password"), escapeChars, "\\");
        Crashlytics.log(Log.DEBUG, "AndQR", "Milliseconds to escape Wifi data: "+Long.toString((System.nanoTime() - time)/1000));
        String hiddenNetwork = "false";
        // A missing "Hidden" extra counts as a visible network.
        if (intent.getBooleanExtra("Hidden", false)) {
          hiddenNetwork = "true";
        }
        // SSID "my;net", encryption "WPA" and password "p:w" give
        // "WIFI:T:WPA;S:my\;net;P:p\:w;H:false;".
        String wifiContent = "WIFI:" +
          "T:"+encryption+";" +
          "S:"+ssid+";" +
          "P:"+wifiPassword+";" +
          "H:"+hiddenNetwork+";";
        time = System.nanoTime();
        image = generateQrCode(wifiContent, ctx);
        Crashlytics.log(Log.DEBUG, "AndQR", "Milliseconds to generate image: "+Long.toString((System.nanoTime() - time)/1000));
        break;
      case "bitcoin":
        image = generateQrCode(
          buildBitcoinUri(
            intent.getStringExtra("address"),
            intent.getStringExtra("label"),
            intent.getStringExtra("amount"),
            intent.getStringExtra("message")),
          ctx
        );
        break;
      case "paypal":
        // Parameters follow cmd=_xclick in a fixed order, and each value is URL-encoded first.
        String paypal = "https://www.paypal.com/cgi-bin/webscr?cmd=_xclick";

        String paypalAddress = intent.getStringExtra("address");
        String paypalDescription = intent.getStringExtra("description");
        String paypalPrice = intent.getStringExtra("price");
        String paypalCurrency = intent.getStringExtra("currency");
        String paypalProductNumber = intent.getStringExtra("productCode");
        try {
          paypalAddress = URLEncoder.encode(paypalAddress, "UTF-8");
          paypalDescription = URLEncoder.encode(paypalDescription, "UTF-8");
          paypalPrice = URLEncoder.encode(paypalPrice, "UTF-8");
          paypalCurrency = URLEncoder.encode(paypalCurrency, "UTF-8");
          paypalProductNumber = URLEncoder.encode(paypalProductNumber, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          Crashlytics.log(Log.ERROR, "AndQR", "Unknown character set:UTF-8");
        }
        paypal += "&business="+paypalAddress;
        paypal += "&item_name="+paypalDescription;
        paypal += "&item_number="+paypalProductNumber;
        paypal += "&amount="+paypalPrice;
        paypal += "&currency_code="+paypalCurrency;
        image = generateQrCode(paypal, ctx);
        break;
      default:
        Crashlytics.log(Log.ERROR, "AndQR", "Unimplemented result type:"+type);
        break;
    }
    return image;
  }

  /**
   * Helper method to build the bitcoin URI
   *
   * @param address The address to send the bitcoins
   * @param label The label to go with the address
   * @param amount The amount of bitcoins to send
   * @param message A message explaining the transaction
   * @return A String which is the bitcoin URI used in the QR code
   */
  private static String buildBitcoinUri(String address, String label, String amount, String message) {
    // Starts as the raw address, so the raw value is still used if encoding fails.
    String encodedAddress = address;
    boolean hasParameter = false;
    try {
      encodedAddress = URLEncoder.encode(address,"UTF-8");
      label = URLEncoder.encode(label == null ? "" : label, "UTF-8");
      message = URLEncoder.encode(message == null ? "" : message, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      Crashlytics.log(Log.ERROR, "AndQR", "Unknown character set:UTF-8");
    }
    String bitcoinUri = "bitcoin:" + encodedAddress;
    // The first parameter gets '?' and later ones '&'. The amount is not encoded, so label "My
    // Shop" with amount "0.5" gives "bitcoin:ADDR?label=My+Shop&amount=0.5".
    if (! label.equals("")) {
      bitcoinUri += "?label="+label;
      hasParameter = true;
    }
    if (amount != null && ! amount.equals("")) {
      bitcoinUri += (hasParameter ? "&" : "?" ) + "amount="+amount;
      hasParameter = true;
    }
    if (! message.equals("")) {
      bitcoinUri += (hasParameter ? "&" : "?" ) + "message="+message;
    }
    return bitcoinUri;
  }

  /**
   * Generates a QR-Code from the given Content
   *
   * @param content Content to get encoded in the image
   * @param ctx Context used to access SharedPreferences
   * @return byteArray containing the raw image file
   */
  private static byte[] generateQrCode (String content, Context ctx) {
    // Preferences are read again on every call, so changed settings apply to the next code.
    Crashlytics.log(Log.INFO, "AndQR", "Generating QR code");
    Integer dimensions = getDimension(ctx);
    ErrorCorrectionLevel errorLevel = getErrorCorrectionLevel(ctx);
    QRCode qrCode = new QRCode(content)
      .withDefaultColors()
      .withErrorCorrection(errorLevel)
      .withSize(dimensions, dimensions);
    qrCode.to(ImageType.PNG);
    return qrCode
      .stream()
      .toByteArray();
  }

  /**
   * Get the dimensions from user preferences
   *
   * @param ctx Context to access SharedPreferences
   * @return Dimension
   */
  private static int getDimension (Context ctx) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    // The size is stored as a string and defaults to 400. A non-numeric value makes parseInt throw
    // NumberFormatException.
    return Integer.parseInt(prefs.getString("dimensions_list", "400"));
  }

  /**
   * Get ErrorCorrectionLevel from user preferences
   *
   * @param ctx Context to access SharedPreferences
   * @return ErrorCorrectionLevel
   */
  @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
  private static ErrorCorrectionLevel getErrorCorrectionLevel (Context ctx) {
    // Any value other than L, M, Q or H is logged and falls back to M, the same as the default.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    String errorLevel = prefs.getString("errorCorrection_list", "M");
    ErrorCorrectionLevel level = null;
    switch (errorLevel) {
      case "L":
        level = ErrorCorrectionLevel.L;
        break;
      case "M":
        level = ErrorCorrectionLevel.M;
        break;
      case "Q":
        level = ErrorCorrectionLevel.Q;
        break;
      case "H":
        level = ErrorCorrectionLevel.H;
        break;
      default:
        Crashlytics.log(Log.ERROR, "AndQR", "Unknown error correction level: "+errorLevel);
        level = ErrorCorrectionLevel.M;
        break;
    }
    return level;
  }

  /**
   * Replace newlines with commas
   *
   * @param data String to replace
   * @return String with replaced newlines
   */
  private static String flattenNewlines (String data) {
    // Only the platform line separator sequence is replaced. Where it is "\n", "a\nb" becomes "a,
    // b".
    return data.replace(System.getProperty("line.separator"), ", ");
  }

  /**
   * Escape speciall characters of WiFi QR Code
   *
   * @param str The String to be escaped
   * @param search The search which should be escaped
   * @param add The value which should be prepended
   * @return The modified String
   */
  private static String escapeChars(String str, String[] search, String add) {
    // Keys are applied in array order, and each replace also sees what the earlier keys inserted.
    // A missing value, such as an open network's password, is empty.
    if (str == null) {
      return "";
    }
    for (String key : search) {
      str = str.replace(key, add+key);
    }
    return str;
  }
}
