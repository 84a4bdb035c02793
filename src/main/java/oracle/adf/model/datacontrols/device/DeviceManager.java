package oracle.adf.model.datacontrols.device;

/**
 * Contract for device features. Callers pass the id given to startUpdatingPosition to
 * clearWatchPosition to stop updates. The contact methods take a Contact; for findContacts, an
 * empty fields string means all fields. The design-time implementation returns null, false, 0 or
 * -1 throughout, so callers must allow for those values. The camera constants are plain ints
 * passed to getPicture.
 */
public interface DeviceManager {
  
  /**
   * The picture is returned as a data URL
   */
  public static final int CAMERA_DESTINATIONTYPE_DATA_URL = 0;

  /**
   * The picture is returned as a file URI
   */
  public static final int CAMERA_DESTINATIONTYPE_FILE_URI = 1;

  /**
   * Source of the picture
   */
  public static final int CAMERA_SOURCETYPE_PHOTOLIBRARY = 0;
  /**
   * The source, destination and encoding constants reuse the values 0 and 1, so passing one kind
   * where another is expected compiles and is not caught. For example, CAMERA_SOURCETYPE_CAMERA
   * and CAMERA_DESTINATIONTYPE_FILE_URI are both 1.
   */
  public static final int CAMERA_SOURCETYPE_CAMERA = 1;
  /**
   * The only camera constant outside 0..1.
   */
  public static final int CAMERA_SOURCETYPE_SAVEDPHOTOALBUM = 2;

  /**
   * Encoding of the image returned
   */
  public static final int CAMERA_ENCODINGTYPE_JPEG = 0;
  /**
   * According to getPicture's documentation, the quality argument applies only to JPEG encoding.
   */
  public static final int CAMERA_ENCODINGTYPE_PNG = 1;

  
  /**
   * Get geolocation data.
   *
   * @param timeout
   * @param highAccuracy If true, the API will try harder to get a better position fix.
   * @return a Location object for the current position.
   */
  public Location getCurrentPosition(int timeout, boolean highAccuracy);

  /**
   * Updates the position over time at a fixed interval. This method returns the associated
   * unique ID value that identifies the update call.
   *
   * @param interval The position update interval in milliseconds.
   * @param callback The callback to start invoking.
   * @return A unique ID (workerId) associated with the position update call that can be used at a later point of time to clear the watch.
   */
  public String startUpdatingPosition(int interval, boolean highAccuracy, String workerId, GeolocationCallback callback);

  /**
   * Clears the position tracking that is associated with the given watch id.
   *
   * @param workerId A unique ID (workerId) representing the specific position update call. This ID is the same as that of the one returned from the
   *                 startUpdatingPosition() method.
   */
  void clearWatchPosition(String workerId);
  
  /**
   * Gets the name of the device on which the application is running.
   */
  public String getName();
  
  /**
   * Gets the operating system platform the device is running on.
   *
   * @return A platform string (for example, Android and iOS).
   */
  public String getPlatform();

  /**
   * Gets the version.
   *
   * @return A version string.
   */
  public String getVersion();

  /**
   * Gets the operating system (OS) level number of the device.
   *
   * @return The OS level of the device.
   */
  public String getOs();

  /**
   * Gets the device model/product name as defined by the manufacturer.
   *
   * @return Name of the device model.
   */
  public String getModel();

  /**
   * Gets the version of PhoneGap running on the device.
   *
   * @return A PhoneGap version string.
   */
  public String getPhonegap();

  /**
   * Checks the availability of the camera feature on the device.
   *
   * @return True indicates camera available on device, false otherwise.
   */
  public boolean hasCamera();	

  /**
   * Checks the availability of the contacts feature on the device.
   *
   * @return True indicates contacts available on device, false otherwise.
   */
  public boolean hasContacts();

  /**
   * Checks the availability of the touchscreen feature on the device.
   *
   * @return True indicates touchscreen available on device, false otherwise.
   */
  public boolean hasTouchScreen();

  /**
   * Checks the availability of the geolocation feature on the device.
   *
   * @return True indicates geolocation available on device, false otherwise.
   */
  public boolean hasGeolocation();

  /**
   * Gets the connection type for the device.
   *
   * @return The network connection type.
   */
  public String getNetworkStatus();

  /**
   * Gets the number of pixels wide of the screen.
   *
   * @return The number of pixels wide for the device's screen.
   */
  public int getScreenWidth();

  /**
   * Gets the number of pixels high of the screen.
   *
   * @return The number of pixels high for the device's screen.
   */
  public int getScreenHeight();

  /**
   * Gets the number of pixels wide of the screen that the application may use.
   *
   * @return The number of pixels wide of the device's screen that the application may use.
   */
  public int getAvailableScreenWidth();

  /**
   * Gets the number of pixels high of the screen that the application may use.
   *
   * @return The number of pixels high of the device's screen that the application may use.
   */
  public int getAvailableScreenHeight();

  /**
   * Checks if file access is available on the device.
   *
   * @return True indicates file system access available on device, false otherwise.
   */
  public boolean hasFileAccess();

  /**
   * Checks if local storage is available on the device.
   *
   * @return True indicates local storage available on device, false otherwise.
   */
  public boolean hasLocalStorage();

  /**
   * Checks if a media player is available on the device.
   *
   * @return True indicates media player available on device, false otherwise.
   */
  public boolean hasMediaPlayer();

  /**
   * Checks if capturing of audio and video is available on the device.
   *
   * @return True indicates media recorder available on device, false otherwise.
   */
  public boolean hasMediaRecorder();

  /**
   * Checks if the hardware accelerometer feature of the device is available.
   *
   * @return True indicates accelerometer available on device, false otherwise.
   */
  public boolean hasAccelerometer();

  /**
   * Checks the availability of the compass feature on the device.
   *
   * @return True indicates compass available on device, false otherwise.
   */
  public boolean hasCompass();

  /**
   * Invokes the camera feature on the device for capturing images.
   *
   * @param quality For JPEG encoding type, the quality (percentage) of the image that is returned.
   * @param destinationType The form in which the picture is returned (CAMERA_DESTINATIONTYPE_DATA_URL or CAMERA_DESTINATIONTYPE_FILE_URI).
   * @param sourceType The source of the picture.
   *        <p>
   *        Valid values:
   *        <ul>
   *        <li>CAMERA_SOURCETYPE_PHOTOLIBRARY (0)</li>
   *        <li>CAMERA_SOURCETYPE_CAMERA (1)</li>
   *        <li>CAMERA_SOURCETYPE_SAVEDPHOTOALBUM (2)</li>
   *        </ul>
   *
   * @param allowEdit If true, the picture may be edited before it is returned.
   * @param encodingType The encoding type of the image returned.
   *        <p>
   *        Valid values:
   *        <ul>
   *        <li>CAMERA_ENCODINGTYPE_JPEG</li>
   *        <li>CAMERA_ENCODINGTYPE_PNG</li>
   *        </ul>
   *
   * @param targetWidth The width to which to scale the image. Pixels.
   * @param targetHeight The height to which to scale the image. Pixels.
   *
   * @return The image data or a reference to the image, based on the destination type.
   */
  public String getPicture(int quality, int destinationType, int sourceType, boolean allowEdit, int encodingType,
                           int targetWidth, int targetHeight);


  /**
   * Creates a contact.
   *
   * @param contact A Contact object to handle the contact attributes, fields, and adapters.
   * @return The saved Contact object.
   */
  public Contact createContact(Contact contact);

  /**
   * Updates a contact.
   *
   * @param contact A Contact object to handle the contact attributes, fields, and adapters.
   *
   * @return The saved Contact object.
   */
  public Contact updateContact(Contact contact);

  /**
   * Removes a Contact object from the device contacts database.
   *
   * @param contact The Contact object to remove.
   */
  public void removeContact(Contact contact);

  /**
   * This method searches the contacts database for one or more of the contacts that match the specified search pattern.
   *
   * @param fields required: The fields to be searched on, as a comma delimited string. An empty string can be used to
   *               specify that ALL of the available fields should be searched.
   * @param filter required: The filter pattern to find one or more contacts.
   * @param multiple required: If true allows multiple records to be returned.
   *
   * @return An array of Contact objects that match the search pattern.
   */
  public Contact[] findContacts(String fields, String filter, boolean multiple);

  /**
   * Displays email composition view.
   *
   * @param to email addresses or nil.
   * @param cc Email addresses or nil.
   * @param bcc Email addresses or nil.
   * @param attachmentFilePath The pathnames of the attachments.
   * @param attachmentMimeType The MIME types of the attachments.
   * @param subject The subject of the email message.
   * @param body The email message text.
   */
  public void sendEmail(String to, String cc, String bcc, String attachmentFilePath, String attachmentMimeType, String subject, String body);

  /**
   * Displays SMS composition view.
   *
   * @param number The number to whom the SMS message should be sent.
   * @param message The text of the SMS message.
   */
  public void sendSMS(String number, String message);

  /**
   * Gets the device's screen scale factor. This is the factor to multiply or divide by to convert between points and pixels.
   *
   * @return The screen scale factor.
   */
  public double getScreenScaleFactor();

  /**
   * Gets the device's screen dpi (also known as ppi), the number of pixels contained in a linear inch of the screen.
   *
   * @return The screen dpi.
   */
  public int getScreenDpi();

  /**
   * Gets the device's screen diagonal size in inches.
   *
   * @return The screen diagonal size.
   */
  public double getScreenDiagonalSize();

  /**
   * Displays a file with an application for the specified MIME type.
   *
   * @param uriPof
   * @param mimeType
   */
  public void displayFile(String uriPof, String mimeType);
}
