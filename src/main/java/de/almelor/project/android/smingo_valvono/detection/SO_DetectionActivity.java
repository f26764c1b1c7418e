/*
 * Configures and drives a document scanning flow: it reads settings either from a JSON
 * configuration or from individual intent extras, keeps them in static fields that fragments and
 * helpers read through the static getters, and then starts a photo, live document or gallery
 * capture or shows a chooser. Capture results arrive in onActivityResult but are only stored
 * there; onResume hands them to performActivityResultAction, which turns them into image
 * representations and pushes a pager, filter or crop fragment onto the master or detail stack
 * inherited from BaseActivity. EventBus subscriptions react to preview completion, restart
 * requests and finished exports, and the export handlers set the activity result with the callback
 * info and finish.
 */
package de.almelor.project.android.smingo_valvono.detection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.valvono.DocumentScanFragment;
import app.valvono.crop.CropFragment;
import app.valvono.crop.FilterFragment;
import app.valvono.processing.ImageRepresentationImpl;
import app.valvono.processing.RectangleEngine;
import app.ocr.model.OcrScanResult;
import app.preview.ValvoNoPagerFragment;

import com.commonsware.cwac.cam2.CameraEngine;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.FlashMode;
import com.google.gson.Gson;

import de.almelor.project.android.base.BaseActivity;
import de.almelor.project.android.base.BaseApplication;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ValvoNoTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ExportTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.live.cam2.SO_DSLivePreviewActivity2.Builder;
import de.almelor.project.android.smingo_valvono.detection.live.cam2.SO_DSLivePreviewActivity2.ResolutionQuality;
import de.almelor.project.android.smingo_valvono.events.SO_ChooserResetEvent;
import de.almelor.project.android.smingo_valvono.events.SO_DSPreviewFinishedEvent;
import de.almelor.project.android.smingo_valvono.events.SO_DSRestartLastIntentAction;
import de.almelor.project.android.smingo_valvono.events.SO_PagerRepresentation;
import de.almelor.project.android.smingo_valvono.gson.ISO_ValvoNoStringInterface;
import de.almelor.project.android.smingo_valvono.gson.SO_ValvoNoChooserTypeConfiguration;
import de.almelor.project.android.smingo_valvono.gson.SO_ValvoNoHelpRectConfiguration;
import de.almelor.project.android.smingo_valvono.gson.SO_DocScannerConfiguration;
import de.almelor.project.android.smingo_valvono.gson.SO_ExportFileEvent;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult.SO_LivePreviewResultItem;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_EngineWrapper;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import valvono.export.DocumentUtils;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.commonsware.cwac.cam2.ZoomStyle;
import com.commonsware.cwac.cam2.OrientationLockMode;

import de.almelor.project.android.smingo_valvono.events.FragmentWrapper;

import app.media.CapturePermissions;
import app.media.ImagePicker;
import app.media.ImagePicker.PickedFile;

import de.almelor.project.android.smingo_valvono.R;

import de.almelor.project.android.base.ValvoNoBaseFragment;

public class SO_DetectionActivity extends BaseActivity {

	/**
	 * Static, so it outlives this activity instance; both configuration paths recompute it as true
	 * only when an additional pages message exists and multiple pages are allowed.
	 */
	private static boolean isShowAdditionalPagesDialog = false;

	/**
	 * Opaque string copied from the launching intent's extras and returned unchanged in every
	 * result intent built by onFileEvent and onExportFileEvent.
	 */
	private String callbackInfo;

	public static final int INITIAL_PAGE_COUNT = 0;

	/**
	 * Carries the running file counter to the capture activity and back; each capture result
	 * overwrites mFileID with the value found under this key.
	 */
	public static final String kDocumentID = "DocumentID";

	/**
	 * Start type 1 starts photo capture, 2 starts live document capture, 3 opens the gallery, and
	 * any other value shows the chooser fragment (see startSelectedType).
	 */
	public static final String kStartType = "StartType";

	/**
	 * When no start type is given, onCreate derives one only if this value equals exactly one of
	 * the camera, live or gallery source values; the extras path defaults it to 7.
	 */
	public static final String kScannerAllowedType = "ScannerAllowedTypes";

	public static final String kAllowMultiplePages = "AllowMultiplePages";

	public static final String kMaxImagePixels = "MaxImagePixels";

	public static final String kMinPictureSize = "MinPictureSize";

	public static final String kUseOldAlgorithm = "UseOldAlgorithm";

	public static final String kDestinationFileName = "DestinationFileName";

	public static final String kDestinationFileResult = "DestinationFilePath";

	/**
	 * When this key holds parsable JSON, most settings come from it, though several flags below
	 * are still read from the extras on that path.
	 */
	public static final String kJSONDocScannerConfiguration = "JSONDocScannerConfiguration";

	public static final String kCallbackInfo = "CallbackInfo";

	public static final String kPrimaryColor = "PrimaryColor";

	public static final String kChooserIconColor = "ChooserIconColor";

	public static final String kUseCropAndWhiteForGallery = "UseCropAndWhiteForGallery";

	public static final String kAdditionalPagesMessage = "AdditionalPagesMessage";

	public static final String kCustomHomeAsUpIndicator = "CustomHomeAsUpIndicator";

	public static final String kIsLogChangesEnabled = "IsLogChangesEnabled";

	public static final String kDisableSettings = "DisableSettings";

	public static final String kHelpRectConfiguration = "HelpRectConfiguration";

	public static final String kChooserPhotoConfig = "ChooserPhotoConfig";

	public static final String kChooserDocumentConfig = "ChooserDocumentConfig";

	public static final String kChooserGalleryConfig = "ChooserGalleryConfig";

	public static final String kEnableRectEdit = "EnableRectEdit";

	public static final String kEnableColorFilters = "EnableColorFilters";

	public static final String kPdfDpi = "PdfDpi";

	public static final String kJPEGCompression = "JPEGCompression";

	public static final String kOCRConfiguration = "OCRConfiguration";

	public final static String kDirectlyProcessSingleOutput = "DirectlyProcessSingleOutput";

	public static final String kResultQuality = "ResultQuality";

	/**
	 * A value of 0 means no page limit: calculateLivePreviewMaxPageCount then passes 0 and
	 * pickPhoto may enable multi-select.
	 */
	public static final String kMaxPageCount = "MaxPageCount";

	public static final String kStringInterface = "StringInterface";

	public static final String kExportType = "ExportType";

	public static final String kSubToolbarButtonColor = "SubToolbarButtonColor";

	public static final String kDocumentFrameColor = "DocumentFrameColor";

	public static final String kShowHomeAsUpOnFirstFragment = "ShowHomeAsUpFirstFragment";

	public static final String kAppIconToolbarResource = "AppIconToolbarResource";

	public static final String kAutoPhotoTakingDelay = "AutoPhotoTakingDelay";

	public static final String kEnableZooming = "EnalbeZooming";

	public static final String kEnableDocumentEditing = "EnableDocumentEditing";

	public static final String kUseDefaultCamera = "UseDefaultCamera";

	public static final String kAutoPhotoTaking = "AutoPhotoTaking";

	public static final String kAllowOnlyCropAndRotate = "AllowOnlyCropAndRotate";

	public static final String kAutoCropDocument = "AutoCropDocument";

	public static final String kAutoWhiteBalanceDocument = "AutoWhiteBalanceDocument";

	public static final String kEnableLiveDetection = "EnableLiveDetection";

	public static final int DETECTION_WIDTH = 240;

	public static final int DETECTION_HEIGHT = 320;

	/**
	 * These request codes pick the branch in performActivityResultAction. The "Add" codes (40, 50
	 * and 60) append pages to an open ValvoNoPagerFragment instead of starting a new flow.
	 */
	public static final int kPickPhoto = 20;

	public static final int kAddPickPhoto = 50;

	public static final int kTakePhoto = 10;

	public static final int kAddTakePhoto = 40;

	public static final int kTakeDocument = 30;

	public static final int kAddTakeDocument = 60;

	/**
	 * Created on the first getWrapper call and then shared by every caller, including later
	 * activity instances, because it is static.
	 */
	private static RectangleEngine engine;

	/**
	 * Base name for output files; getLocaleTempFile turns it into names such as
	 * ScannedDocument_0.jpg.
	 */
	private static String filename = "ScannedDocument";

	private static boolean allowMultiplePages = true;

	private static OcrScanResult ocrConfiguration;

	private static int docScannerSourceType;

	/**
	 * -1 is the "not configured" sentinel, and the getter then falls back to the resource color.
	 * Opaque white packs to 0xFFFFFFFF, which is -1 as an int, so a configured pure white also
	 * resolves to the resource color.
	 */
	private static int subToolbarButtonColor = -1;

	/**
	 * Bit flags combined with OR; the default asks for both images and a PDF.
	 */
	private static int exportType = SO_ExportTypeEnum.IMAGES.getValue() | SO_ExportTypeEnum.PDF.getValue();

	private static boolean autoCropDocument = true;

	private static boolean autoWhiteBalanceDocument = false;

	/**
	 * Nonzero means the flow was started directly into one capture mode rather than through the
	 * chooser; onActivityResult, onRequestPermissionsResult and the OCR dialog all branch on this.
	 */
	private static int startType = 0;

	private static boolean enableLiveDetection = false;

	private static boolean enableDocumentEditing = true;

	private static boolean allowOnlyCropAndRotate = false;

	private static boolean autoPhotoTaking = false;

	private static int autoPhotoTakingDelay = 500;

	/**
	 * Only the extras path assigns this, so a JSON launch keeps the previous or default value of
	 * 2048.
	 */
	private static int maxImagePixels = 2048;

	private static long minPictureSize = 0;

	private static int documentFrameColor = -1;

	private static boolean showHomeAsUpOnFirstFragment = false;

	private static int appIconToolbarResource = -1;

	private static boolean enableZooming = false;

	private static boolean useOldAlgorithm = true;

	/**
	 * Together with requestCode and resultCode below, this holds the last activity result from
	 * onActivityResult until onResume processes it; data is set back to null afterwards so a later
	 * resume does not replay it.
	 */
	private Intent data = null;

	/**
	 * -1 means no result has arrived yet; the value is kept after processing so
	 * onRestartLastIntentActionEvent knows which capture to repeat.
	 */
	private int requestCode = -1;

	private static int primaryColor = -1;

	private static int chooserIconColor = -1;

	private static boolean useCropAndWhiteForGallery = false;

	private static String additionalPagesMessage = null;

	/**
	 * -1 is mapped to 0 by getCustomHomeAsUpIndicator, so the extras default of -1 means no custom
	 * indicator.
	 */
	private static int customHomeAsUpIndicator = 0;

	private static boolean isLogChangesEnabled = false;

	private static SO_ValvoNoChooserTypeConfiguration chooserPhotoConfig = null;

	private static SO_ValvoNoChooserTypeConfiguration chooserDocumentConfig = null;

	private static SO_ValvoNoChooserTypeConfiguration chooserGalleryConfig = null;

	private static int pdfDpi = 0;

	private static boolean enableRectEdit = true;

	private static boolean enableColorFilters = true;

	private static ISO_ValvoNoStringInterface stringInterface = null;

	/**
	 * Instance field set on both configuration paths; when true, photos go through the system
	 * camera intent and a temporary file instead of the custom capture activity.
	 */
	private boolean useDefaultCamera = false;

	/**
	 * Counter used in output file names; it is incremented after each system camera shot and
	 * replaced by the document ID that comes back from the custom capture activity.
	 */
	private int mFileID = 0;

	/**
	 * True while a LiveResultsTask is converting results, from onPreExecute until onPostExecute.
	 */
	private boolean isProcessing = false;

	private static double jpegCompression = 1.0;

	private SO_ValvoNoHelpRectConfiguration helpRectConfiguration = null;

	/**
	 * The JSON path sets this to the negation of the configuration's camera-controls flag, while
	 * the extras path reads it directly.
	 */
	private boolean disableSettings = false;

	private static boolean directlyProcessSingleOutput = false;

	/**
	 * Matched against ResolutionQuality values in takePhoto and takeDocument; a value that matches
	 * none falls back to MEDIUM.
	 */
	private static int resultQuality = 1;

	private static int maxPageCount = 0;

	private int resultCode = Activity.RESULT_CANCELED;

	static {
		// Loads the native OpenCV libraries once, when the class is first loaded, so they are in
		// place before any detection engine is created.
		nu.pattern.OpenCV.loadLocally();
	}

	/**
	 * Each of these factories returns a fresh instance on every call, so no fragment or
	 * representation is reused between pages.
	 */
	public static DocumentScanFragment getChooserFragment() {
		return new DocumentScanFragment();
	}

	public static ValvoNoPagerFragment getPreviewFragment() {
		return new ValvoNoPagerFragment();
	}

	public static CropFragment getEdgeDetectionFragment() {
		return new CropFragment();
	}

	public static FilterFragment getEditFragment() {
		return new FilterFragment();
	}

	public static ISO_ImageRepresentation getImageRepresentationWrapper() {
		return new ImageRepresentationImpl();
	}

	/**
	 * Lazily creates the single shared engine on the first call and returns the same instance
	 * afterwards.
	 */
	public static ISO_EngineWrapper getWrapper() {
		if (engine == null) {
			engine = new RectangleEngine();
		}
		return engine;
	}

	public static String getDestinationFileName() {
		return filename;
	}

	public static int getExportType() {
		return exportType;
	}

	/**
	 * Returns the configured color unless it is still the -1 sentinel, in which case the color
	 * resource is used.
	 */
	public static int getSubToolbarButtonColor(Context context) {
		if (subToolbarButtonColor == -1) {
			return context.getResources().getColor(R.color.SUB_TOOLBAR_BUTTON_COLOR);

		} else {
			return subToolbarButtonColor;
		}
	}

	public static int getDocumentFrameColor(Context context) {
		if (documentFrameColor == -1) {
			return context.getResources().getColor(R.color.DOCUMENT_FRAME_COLOR);
		} else {
			return documentFrameColor;
		}
	}

	public static int getSourceType() {
		return docScannerSourceType;
	}

	public static boolean isAllowMultiplePages() {
		return allowMultiplePages;
	}

	public static boolean isAutoCropDocument() {
		return autoCropDocument;
	}

	public static boolean isAutoWhiteBalanceDocument() {
		return autoWhiteBalanceDocument;
	}

	public static int getStartType() {
		return startType;
	}

	public static boolean isEnableLiveDetection() {
		return enableLiveDetection;
	}

	public static boolean isEnableDocumentEditing() {
		return enableDocumentEditing;
	}

	public static boolean isAllowOnlyCropAndRotate() {
		return allowOnlyCropAndRotate;
	}

	public static boolean isAutoPhotoTaking() {
		return autoPhotoTaking;
	}

	public static int getAutoPhotoTakingDelay() {
		return autoPhotoTakingDelay;
	}

	public static int getMaxImagePixels() {
		return maxImagePixels;
	}

	public static boolean isShowAdditionalPagesDialog() {
		return isShowAdditionalPagesDialog;
	}

	/**
	 * Mirrors allowMultiplePages: the pager indicator is shown exactly when more than one page can
	 * be scanned.
	 */
	public static boolean isShowPagerIndicatorInToolbar() {
		return allowMultiplePages;
	}

	public static boolean isShowHomeAsUpOnFirstFragment() {
		return showHomeAsUpOnFirstFragment;
	}

	public static int getAppIconToolbarResource() {
		return appIconToolbarResource;
	}

	public static boolean isEnableZooming() {
		return enableZooming;
	}

	public static boolean isUseOldAlgorithm() {
		return useOldAlgorithm;
	}

	public static int getPrimaryColor(Context context) {
		if (primaryColor == -1) {
			return context.getResources().getColor(R.color.PRIMARY_COLOR);
		} else {
			return primaryColor;
		}
	}

	public static int getChooserIconColor(Context context) {
		if (chooserIconColor == -1) {
			return context.getResources().getColor(R.color.CHOOSER_ICON_COLOR);
		} else {
			return chooserIconColor;
		}
	}

	public static boolean isUseCropAndWhiteForGallery() {
		return useCropAndWhiteForGallery;
	}

	public static String getAdditionalPagesMessage() {
		return additionalPagesMessage;
	}

	/**
	 * Turns the -1 sentinel into 0 so callers always get either a real value or 0.
	 */
	public static int getCustomHomeAsUpIndicator() {
		if (customHomeAsUpIndicator == -1) {
			return 0;
		} else {
			return customHomeAsUpIndicator;
		}
	}

	public static boolean isLogChangesEnabled() {
		return isLogChangesEnabled;
	}

	public static SO_ValvoNoChooserTypeConfiguration getChooserPhotoConfig() {
		return chooserPhotoConfig;
	}

	public static SO_ValvoNoChooserTypeConfiguration getChooserDocumentConfig() {
		return chooserDocumentConfig;
	}

	public static SO_ValvoNoChooserTypeConfiguration getChooserGalleryConfig() {
		return chooserGalleryConfig;
	}

	public static boolean isEnableRectEdit() {
		return enableRectEdit;
	}

	public static boolean isEnableColorFilters() {
		return enableColorFilters;
	}

	public static int getPdfDpi() {
		return pdfDpi;
	}

	public static double getJpegCompression() {
		return jpegCompression;
	}

	public static boolean isDirectlyProcessSingleOutput() {
		return directlyProcessSingleOutput;
	}

	public static OcrScanResult getOCRConfiguration() {
		return ocrConfiguration;
	}

	public static int getMaxPageCount() {
		return maxPageCount;
	}

	/**
	 * Case-insensitive check against the four accepted extensions; for example "JPG" passes while
	 * "heic" or a null extension returns false, which the gallery handlers treat as an unsupported
	 * file.
	 */
	private boolean isFileImageType(String val) {
		if (val != null) {
			return val.equalsIgnoreCase("png") || val.equalsIgnoreCase("jpeg") || val.equalsIgnoreCase("jpg")
					|| val.equalsIgnoreCase("tiff");
		}
		return false;
	}

	/**
	 * Returns true only when parsing and every assignment finish without an exception. On any
	 * exception it returns false; fields already assigned keep their new values, but the caller
	 * then reassigns them from the extras path.
	 */
	private boolean initConfigurationFromJson(Bundle extras, String val) {
		boolean success=false;
		if (val != null) {
			try {
				SO_DocScannerConfiguration config = SO_DocScannerConfiguration.fromJson(val);
				allowMultiplePages = config.isAllowMultiplePages();
				filename = config.getFilename();
				docScannerSourceType = config.getSourceTypes();
				// Color.parseColor throws IllegalArgumentException for strings it cannot parse,
				// and that case and a missing value both fall back to the -1 sentinel.
				if (config.getAccentcolor() != null) {
					try {
						subToolbarButtonColor = Color.parseColor(config.getAccentcolor());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						subToolbarButtonColor = -1;
					}
				} else {
					subToolbarButtonColor = -1;
				}
				if (config.getPrimarycolor() != null) {
					try {
						primaryColor = Color.parseColor(config.getPrimarycolor());
					} catch (IllegalArgumentException e) {
						primaryColor = -1;
					}
				} else {
					primaryColor = -1;
				}

				if (config.getChoosericoncolor() != null) {
					try {
						chooserIconColor = Color.parseColor(config.getChoosericoncolor());
					} catch (IllegalArgumentException e) {
						chooserIconColor = -1;
					}
				} else {
					chooserIconColor = -1;
				}

				// These settings are read from the intent extras even on the JSON path, with the
				// same defaults that the extras-only path uses.
				enableLiveDetection = extras.getBoolean(kEnableLiveDetection, false);
				enableDocumentEditing = extras.getBoolean(kEnableDocumentEditing, true);
				allowOnlyCropAndRotate = extras.getBoolean(kAllowOnlyCropAndRotate, false);
				autoPhotoTaking = extras.getBoolean(kAutoPhotoTaking, false);
				autoPhotoTakingDelay = extras.getInt(kAutoPhotoTakingDelay, 500);
				documentFrameColor = extras.getInt(kDocumentFrameColor, -1);
				showHomeAsUpOnFirstFragment = extras.getBoolean(kShowHomeAsUpOnFirstFragment, false);
				appIconToolbarResource = extras.getInt(kAppIconToolbarResource, -1);
				enableZooming = extras.getBoolean(kEnableZooming, false);
				useCropAndWhiteForGallery = extras.getBoolean(kUseCropAndWhiteForGallery, false);
				customHomeAsUpIndicator = extras.getInt(kCustomHomeAsUpIndicator, -1);
				autoCropDocument = config.isAutoCrop();
				autoWhiteBalanceDocument = config.isAutoWhiteBalance();
				startType = config.getStartType();
				exportType = config.getOutputType();
				useDefaultCamera = config.getUseDefaultCamera();
				useOldAlgorithm = config.getUseOldAlgorithm();
				additionalPagesMessage = config.getAdditionalPagesMessage();
				// Additional pages are only offered when multiple pages are allowed, so a message
				// given in single-page mode has no effect.
				isShowAdditionalPagesDialog = additionalPagesMessage != null && allowMultiplePages ? true : false;
				isLogChangesEnabled = config.isLoggingEnabled();
				disableSettings = !config.isEnableCameraControls();
				helpRectConfiguration = config.getHelpRectConfiguration();
				chooserPhotoConfig = config.getPhoto();
				chooserDocumentConfig = config.getDocument();
				chooserGalleryConfig = config.getGallery();
				enableRectEdit = config.isEnableRectEdit();
				enableColorFilters = config.isEnableColorFilters();
				pdfDpi = config.getPdfdpi();
				jpegCompression = config.getJpegcompression();
				ocrConfiguration = config.getOcrConfiguration();
				directlyProcessSingleOutput = config.isDirectlyProcessSingleOutput();
				minPictureSize = config.getMinPictureSize();
				resultQuality = config.getResultQuality();
				maxPageCount = config.getMaxPageCount();
				// The callback info is always taken from the extras, whichever path supplies the
				// other settings.
				callbackInfo = extras.getString(kCallbackInfo);
				success=true;
			} catch (Exception e) {
				e.printStackTrace();
				success=false;
			}
		}
		return success;
	}

	@Override
	protected boolean shouldFinishActivityOnTrimMemoryComplete() {
		// Returns true to the BaseActivity hook, so the activity is finished when that hook is
		// consulted after memory trimming.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(-1);


		Intent intent = getIntent();
		if (intent != null) {

			Bundle extras = intent.getExtras();

			if (extras != null) {

				String val = extras.getString(kJSONDocScannerConfiguration, null);
				// The extras path runs when there is no JSON, or when the JSON failed to parse.
				// stringInterface and maxImagePixels are only read here, so a successful JSON
				// launch leaves them unchanged.
				if (val == null || initConfigurationFromJson(extras,val) == false) {

					allowMultiplePages = extras.getBoolean(kAllowMultiplePages, true);
					maxImagePixels=extras.getInt(SO_DetectionActivity.kMaxImagePixels,2048);
					filename = extras.getString(kDestinationFileName, "ScannedDocument");
					// Defaults to 7 when the extra is missing; the start type derivation below
					// then leaves startType at 0 unless 7 equals one of the three single source
					// values.
					docScannerSourceType = extras.getInt(kScannerAllowedType, 7);
					subToolbarButtonColor = extras.getInt(kSubToolbarButtonColor, -1);
					enableLiveDetection = extras.getBoolean(kEnableLiveDetection, false);
					autoCropDocument = extras.getBoolean(kAutoCropDocument, true);
					autoWhiteBalanceDocument = extras.getBoolean(kAutoWhiteBalanceDocument, false);
					// Without this extra getInt returns 0, which leads to the derivation from the
					// source type below.
					startType = extras.getInt(kStartType);
					enableDocumentEditing = extras.getBoolean(kEnableDocumentEditing, true);
					allowOnlyCropAndRotate = extras.getBoolean(kAllowOnlyCropAndRotate, false);
					autoPhotoTaking = extras.getBoolean(kAutoPhotoTaking, false);
					autoPhotoTakingDelay = extras.getInt(kAutoPhotoTakingDelay, 500);
					exportType = extras.getInt(kExportType, SO_ExportTypeEnum.IMAGES.getValue()
							| SO_ExportTypeEnum.PDF.getValue());
					useDefaultCamera = extras.getBoolean(kUseDefaultCamera, false);
					documentFrameColor = extras.getInt(kDocumentFrameColor, -1);
					showHomeAsUpOnFirstFragment = extras.getBoolean(kShowHomeAsUpOnFirstFragment, false);
					appIconToolbarResource = extras.getInt(kAppIconToolbarResource, -1);
					enableZooming = extras.getBoolean(kEnableZooming, false);
					useOldAlgorithm = extras.getBoolean(kUseOldAlgorithm, true);
					primaryColor = extras.getInt(kPrimaryColor, -1);
					chooserIconColor = extras.getInt(kChooserIconColor, -1);
					useCropAndWhiteForGallery = extras.getBoolean(kUseCropAndWhiteForGallery, false);
					additionalPagesMessage = extras.getString(kAdditionalPagesMessage, null);
					isShowAdditionalPagesDialog = additionalPagesMessage != null && allowMultiplePages ? true : false;
					customHomeAsUpIndicator = extras.getInt(kCustomHomeAsUpIndicator, -1);
					isLogChangesEnabled = extras.getBoolean(kIsLogChangesEnabled, false);
					disableSettings = extras.getBoolean(kDisableSettings, false);
					helpRectConfiguration = extras.getParcelable(kHelpRectConfiguration);
					chooserPhotoConfig = extras.getParcelable(kChooserPhotoConfig);
					chooserDocumentConfig = extras.getParcelable(kChooserDocumentConfig);
					chooserGalleryConfig = extras.getParcelable(kChooserGalleryConfig);
					enableRectEdit = extras.getBoolean(kEnableRectEdit, true);
					enableColorFilters = extras.getBoolean(kEnableColorFilters, true);
					// pdfDpi, minPictureSize and maxPageCount all default to 0 when their extras
					// are absent; for maxPageCount, 0 means no limit.
					pdfDpi = extras.getInt(kPdfDpi);
					jpegCompression = extras.getDouble(kJPEGCompression, 1.0);
					directlyProcessSingleOutput = extras.getBoolean(kDirectlyProcessSingleOutput, false);
					minPictureSize = extras.getLong(kMinPictureSize);
					resultQuality = extras.getInt(kResultQuality, 1);
					maxPageCount = extras.getInt(kMaxPageCount);
					callbackInfo = extras.getString(kCallbackInfo);

					// A serialized object of another type under this key is treated the same as a
					// missing one and leaves the configuration null.
					if (extras.getSerializable(kOCRConfiguration) != null
							&& extras.getSerializable(kOCRConfiguration) instanceof OcrScanResult) {
						ocrConfiguration = (OcrScanResult) extras.getSerializable(kOCRConfiguration);
					} else {
						ocrConfiguration = null;
					}

					if (extras.getSerializable(kStringInterface) != null
							&& extras.getSerializable(kStringInterface) instanceof ISO_ValvoNoStringInterface) {
						stringInterface = (ISO_ValvoNoStringInterface) extras.getSerializable(kStringInterface);
					} else {
						stringInterface = null;
					}

				}
			}
		}
		// Field inherited from BaseActivity; it is cleared here so that one back press is enough
		// to leave this flow.
		forceDoubleBackPressToExit = false;
		// Derives the start type from the source type only when none was given: an exact match
		// with the camera, live or gallery value selects 1, 2 or 3. Any other value, such as one
		// matching none of the three, leaves 0 so the chooser is shown.
		if (startType == 0) {
			if (docScannerSourceType == SO_ValvoNoTypeEnum.CAMERA.getValue()) {
				startType = 1;
			} else if (docScannerSourceType == SO_ValvoNoTypeEnum.LIVE.getValue()) {
				startType = 2;
			} else if (docScannerSourceType == SO_ValvoNoTypeEnum.GALLERY.getValue()) {
				startType = 3;
			}
		}
		// Runs for every creation, so the chosen capture starts at once, or its permission request
		// is made, as soon as the activity is created.
		startSelectedType();
	}

	/**
	 * Removes the first CropFragment in preview mode from masterStack and from the fragment
	 * manager. It stops after one removal, which also keeps the loop from advancing over the
	 * collection it has just changed.
	 */
	private void removePreviewFragment() {
		if (masterStack != null && !masterStack.isEmpty()) {
			for (Fragment fragment : masterStack) {
				if (fragment != null && fragment instanceof CropFragment) {
					if (((CropFragment) fragment).isPreviewMode()) {
						FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
						masterStack.remove(fragment);
						fragmentTransaction.remove(fragment);
						fragmentTransaction.commit();
						break;
					}
				}
			}
		}
	}

	/**
	 * Unwinds to the nearest fragment whose class is exactly fragmentClass, since getClass is
	 * compared, so subclasses do not match. The detail stack is popped first; if a match remains
	 * there, the representation is posted and nothing else happens. Otherwise the master stack is
	 * popped the same way and its new top is told it was returned to. If no fragment matches, both
	 * stacks end empty. For example, the OCR dialog passes DocumentScanFragment.class to return to
	 * the chooser.
	 */
	public void onSpecialBackPressed(SO_PagerRepresentation representation, Class fragmentClass) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		if (detailStack != null && detailStack.size() > 0) {

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			while (detailStack.size() > 0 && detailStack.lastElement().getClass() != fragmentClass) {
				fragmentTransaction.remove(detailStack.pop());
			}
			fragmentTransaction.commit();

			if (detailStack.size() > 0) {
				if (representation != null) {
					BaseApplication.getEventBus().post(representation);
				}
				return;
			}
		}

		if (masterStack != null && masterStack.size() > 0) {

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			while (masterStack.size() > 0 && masterStack.lastElement().getClass() != fragmentClass) {
				fragmentTransaction.remove(masterStack.pop());
			}
			fragmentTransaction.commit();
			if (masterStack.size() > 0) {
				if (masterStack.lastElement() instanceof ValvoNoBaseFragment) {
					ValvoNoBaseFragment fragment = (ValvoNoBaseFragment) masterStack.lastElement();
					fragment.onReturnedTo();
				}
				if (representation != null) {
					BaseApplication.getEventBus().post(representation);
				}
			}
		}
	}

	@Override
	public void changeNavigationItem(boolean homeAsUp) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(isShowHomeAsUpOnFirstFragment() || homeAsUp);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BaseApplication.getEventBus().post(new SO_ChooserResetEvent());
		if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) {
			this.requestCode = requestCode;
			// The system camera writes to its output file and may return no intent.
			this.data = data == null && useDefaultCamera ? new Intent() : data;
			this.resultCode = resultCode;
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancelled capture that was started directly has no chooser to fall back to, so the
			// activity finishes. On the chooser it simply stays open, and a cancelled added page
			// returns to the pages already scanned.
			if(startType != 0 && requestCode != kAddTakePhoto && requestCode != kAddPickPhoto && requestCode != kAddTakeDocument) {
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (startType != 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (CapturePermissions.getPendingObject() != null
						&& CapturePermissions.getPendingObject() instanceof Integer) {
					switch ((Integer) CapturePermissions.getPendingObject()) {
						case 1:
							takePhoto(kTakePhoto, 0);
							break;
						case 2:
							takeDocument(kTakeDocument, 0);
							break;
						case 3:
							pickPhoto(kPickPhoto);
							break;
						default:
							addFragment(new FragmentWrapper(SO_DetectionActivity.getChooserFragment()));
							break;
					}
				}
			} else {
				Toast.makeText(this, requestCode == 3 ? R.string.GALLERY_PERMISSION_DENIED : R.string.CAMERA_PERMISSION_DENIED, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		removePreviewFragment();
		if (data != null && requestCode != -1 && resultCode != Activity.RESULT_CANCELED) {
			performActivityResultAction(resultCode, requestCode, data);
			data = null;
		}
	}

	/**
	 * Dispatches on the request code. Plain codes start a new set of pages, while the "Add" codes
	 * append to a ValvoNoPagerFragment on top of the detail or master stack. RESULT_FIRST_USER is
	 * only acted on in single-page mode.
	 */
	protected void performActivityResultAction(int resultCode, int requestCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == kTakePhoto) {
				try {
					// The system camera wrote to the temporary file named from mFileID. It is
					// copied to the output JPEG file and then deleted. If the temporary file is
					// missing, the image is decoded from the temporary path as it stands.
					// Incrementing mFileID gives the next shot a new name, for example
					// ScannedDocument_0.jpg and then ScannedDocument_1.jpg.
					if (useDefaultCamera) {
						String locFile = getLocaleTempFile(this, mFileID, getDestinationFileName()).getAbsolutePath();
						File file = new File(locFile);
						File file2 = DocumentUtils.createOutputJpegFile(this, mFileID, getDestinationFileName());
						if (file.exists()) {
							DocumentUtils.copyFile(file, file2);
							locFile = file2.getAbsolutePath();
							DocumentUtils.deleteFile(file.getAbsolutePath());
						}
						List<ISO_ImageRepresentation> imageRepresentationList = new ArrayList<>();
						Bitmap bitmap = BitmapFactory.decodeFile(locFile);
						ISO_ImageRepresentation imageRepresentation = SO_DetectionActivity.getImageRepresentationWrapper();
						imageRepresentation.initWithBitmap(bitmap);
						imageRepresentation.setOriginalPath(locFile);
						imageRepresentationList.add(imageRepresentation);
						showNextFragment(imageRepresentationList);
						mFileID++;
					} else {
						// Results from the custom capture activity arrive as JSON under
						// "LivePreviewResult". Decoding the bitmaps runs on LiveResultsTask, and
						// false means photos are not forced into cropping.
						mFileID = data.getIntExtra(kDocumentID, 0);
						String jsonResults = data.getStringExtra("LivePreviewResult");
						Gson gson = new Gson();
						SO_LivePreviewResult livePreviewResults = gson.fromJson(jsonResults, SO_LivePreviewResult.class);
						if (livePreviewResults != null) {
							List<SO_LivePreviewResultItem> results = livePreviewResults.getResultItems();
							new LiveResultsTask(false).executeAsync(results);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == kPickPhoto) {
				try {
					boolean showSnackbar = false;
					// Any unsupported or unreadable file in the selection shows a toast, and then
					// nothing from the batch is shown. The "Add" variant below still appends the
					// supported files.
					List<PickedFile> pickedFiles = ImagePicker.getPickedFiles(this, data);
					List<ISO_ImageRepresentation> imageRepresentationList = new ArrayList<>();
					for (PickedFile pickedFile : pickedFiles) {
						if (pickedFile != null && pickedFile.getPath() != null
								&& isFileImageType(pickedFile.getExtension())) {
							Bitmap bitmap = BitmapFactory.decodeFile(pickedFile.getPath());
							ISO_ImageRepresentation imageRepresentation = SO_DetectionActivity
									.getImageRepresentationWrapper();
							imageRepresentation.initWithBitmap(bitmap);
							imageRepresentation.setOriginalPath(pickedFile.getPath());
							try {
								// getAttribute returns null when the tag is missing, and
								// Integer.parseInt(null) throws NumberFormatException, a subclass
								// of IllegalArgumentException. It is caught here, so the page
								// simply has no EXIF rotation. An IOException from reading the
								// file reaches the outer catch instead and ends the whole batch.
								ExifInterface exifInterface = new ExifInterface(pickedFile.getPath());
								int orientation = Integer.parseInt(exifInterface
										.getAttribute(ExifInterface.TAG_ORIENTATION));
								imageRepresentation.setRotationExif(orientation);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
							// Gallery images get the automatic crop and white balance flags only
							// when this option is on, and each flag still depends on its own
							// setting.
							if (useCropAndWhiteForGallery) {
								if (autoCropDocument) {
									imageRepresentation.setHaveToBeCropped(true);
								}
								if (autoWhiteBalanceDocument) {
									imageRepresentation.setFilterType(SO_FilterTypeEnum.WHITE_BALANCED);
								}
							}
							imageRepresentationList.add(imageRepresentation);
						} else {
							showSnackbar = true;
						}
					}
					if (showSnackbar) {
						Toast.makeText(this, R.string.UNSUPPORTED_FILE_TYPE, Toast.LENGTH_LONG).show();
					} else {
						showNextFragment(imageRepresentationList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == kTakeDocument) {

				mFileID = data.getIntExtra(kDocumentID, 0);
				String jsonResults = data.getStringExtra("LivePreviewResult");
				Gson gson = new Gson();
				SO_LivePreviewResult livePreviewResults = gson.fromJson(jsonResults, SO_LivePreviewResult.class);
				if (livePreviewResults != null) {
					List<SO_LivePreviewResultItem> results = livePreviewResults.getResultItems();
					// true here forces documents into cropping when auto crop is enabled and the
					// capture did not already crop them.
					new LiveResultsTask(true).executeAsync(results);
				}
			} else if (requestCode == kAddPickPhoto) {

				try {
					// Added pages need a pager fragment on top of the detail or the master stack;
					// without one, the result is dropped.
					if((detailStack == null || detailStack.size() <= 0
							|| !(detailStack.lastElement() instanceof ValvoNoPagerFragment))
							&&
							(masterStack == null || masterStack.size() <= 0
								|| !(masterStack.lastElement() instanceof ValvoNoPagerFragment)))
					{
						return;
					}
					List<PickedFile> pickedFiles = ImagePicker.getPickedFiles(this, data);
					List<ISO_ImageRepresentation> imageRepresentationList = new ArrayList<>();
					boolean showSnackbar = false;
					for (PickedFile pickedFile : pickedFiles) {
						if (pickedFile != null && pickedFile.getPath() != null
								&& isFileImageType(pickedFile.getExtension())) {
							Bitmap bitmap = BitmapFactory.decodeFile(pickedFile.getPath());
							ISO_ImageRepresentation imageRepresentation = SO_DetectionActivity
									.getImageRepresentationWrapper();
							imageRepresentation.initWithBitmap(bitmap);
							imageRepresentation.setOriginalPath(pickedFile.getPath());
							try {
								ExifInterface exifInterface = new ExifInterface(pickedFile.getPath());
								int orientation = Integer.parseInt(exifInterface
										.getAttribute(ExifInterface.TAG_ORIENTATION));
								imageRepresentation.setRotationExif(orientation);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}

							if (useCropAndWhiteForGallery) {
								if (autoCropDocument) {
									imageRepresentation.setHaveToBeCropped(true);
								}
								if (autoWhiteBalanceDocument) {
									imageRepresentation.setFilterType(SO_FilterTypeEnum.WHITE_BALANCED);
								}
							}
							imageRepresentationList.add(imageRepresentation);
						} else {
							showSnackbar = true;
						}
					}
					if (showSnackbar) {
						Toast.makeText(this, R.string.UNSUPPORTED_FILE_TYPE, Toast.LENGTH_LONG).show();
					}

					// The detail stack's pager is preferred, and the master stack's is used only
					// when the detail top is not a pager.
					if (detailStack != null && detailStack.size() > 0
							&& detailStack.lastElement() instanceof ValvoNoPagerFragment) {
						((ValvoNoPagerFragment) detailStack.lastElement()).addPages(imageRepresentationList);
					} else {
						((ValvoNoPagerFragment) masterStack.lastElement()).addPages(imageRepresentationList);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == kAddTakePhoto) {

				// Same copy-then-delete sequence as kTakePhoto. A failed copy is caught here, and
				// the image is then read from the temporary path.
				if (useDefaultCamera) {
					String locFile = getLocaleTempFile(this, mFileID, getDestinationFileName()).getAbsolutePath();
					File file = new File(locFile);
					File file2 = DocumentUtils.createOutputJpegFile(this, mFileID, getDestinationFileName());
					if (file.exists()) {
						try {
							DocumentUtils.copyFile(file, file2);
							locFile = file2.getAbsolutePath();
							DocumentUtils.deleteFile(file.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					List<ISO_ImageRepresentation> imageRepresentationList = new ArrayList<>();
					Bitmap bitmap = BitmapFactory.decodeFile(locFile);
					ISO_ImageRepresentation imageRepresentation = SO_DetectionActivity.getImageRepresentationWrapper();
					imageRepresentation.initWithBitmap(bitmap);
					imageRepresentation.setOriginalPath(locFile);
					imageRepresentationList.add(imageRepresentation);
					if (detailStack != null && detailStack.size() > 0
							&& detailStack.lastElement() instanceof ValvoNoPagerFragment) {
						((ValvoNoPagerFragment) detailStack.lastElement()).addPages(imageRepresentationList);
					} else if (masterStack != null && masterStack.size() > 0
							&& masterStack.lastElement() instanceof ValvoNoPagerFragment) {
						((ValvoNoPagerFragment) masterStack.lastElement()).addPages(imageRepresentationList);
					}
					mFileID++;
				} else {
					mFileID = data.getIntExtra(kDocumentID, 0);
					String jsonResults = data.getStringExtra("LivePreviewResult");
					Gson gson = new Gson();
					SO_LivePreviewResult livePreviewResults = gson.fromJson(jsonResults, SO_LivePreviewResult.class);
					if (livePreviewResults != null) {
						if((detailStack == null || detailStack.size() <= 0
								|| !(detailStack.lastElement() instanceof ValvoNoPagerFragment))
								&&
								(masterStack == null || masterStack.size() <= 0
									|| !(masterStack.lastElement() instanceof ValvoNoPagerFragment)))
						{
							return;
						}
						List<SO_LivePreviewResultItem> results = livePreviewResults.getResultItems();
						// Unlike the new-flow branches, added live results are converted
						// synchronously on the main thread with no progress display.
						if (detailStack != null && detailStack.size() > 0
								&& detailStack.lastElement() instanceof ValvoNoPagerFragment) {
							((ValvoNoPagerFragment) detailStack.lastElement())
									.addPages(liveResultsToImageResponse(results, false));
						} else {
							((ValvoNoPagerFragment) masterStack.lastElement())
									.addPages(liveResultsToImageResponse(results, false));
						}
					}
				}
			} else if (requestCode == kAddTakeDocument) {
				try {
					mFileID = data.getIntExtra(kDocumentID, 0);
					String jsonResults = data.getStringExtra("LivePreviewResult");
					Gson gson = new Gson();
					SO_LivePreviewResult livePreviewResults = gson.fromJson(jsonResults, SO_LivePreviewResult.class);
					if (livePreviewResults != null) {

						if((detailStack == null || detailStack.size() <= 0
								|| !(detailStack.lastElement() instanceof ValvoNoPagerFragment))
								&&
								(masterStack == null || masterStack.size() <= 0
									|| !(masterStack.lastElement() instanceof ValvoNoPagerFragment)))
						{
							return;
						}

						List<SO_LivePreviewResultItem> results = livePreviewResults.getResultItems();
						if (detailStack != null && detailStack.size() > 0
								&& detailStack.lastElement() instanceof ValvoNoPagerFragment) {
							((ValvoNoPagerFragment) detailStack.lastElement())
									.addPages(liveResultsToImageResponse(results, false));
						} else {
							((ValvoNoPagerFragment) masterStack.lastElement())
									.addPages(liveResultsToImageResponse(results, false));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (resultCode == Activity.RESULT_FIRST_USER){

			// In single-page mode, FIRST_USER leads to a preview CropFragment for the first
			// result. It skips cropping for photos unless help-rect points came back, in which
			// case cropping is re-enabled.
			if (!allowMultiplePages) {
				//Keep only 1 page
				mFileID = data.getIntExtra(kDocumentID, 0);
				String jsonResults = data.getStringExtra("LivePreviewResult");
				Gson gson = new Gson();
				SO_LivePreviewResult livePreviewResults = gson.fromJson(jsonResults, SO_LivePreviewResult.class);
				if (livePreviewResults != null) {
					List<SO_LivePreviewResultItem> results = livePreviewResults.getResultItems();
					List<ISO_ImageRepresentation> imageRepresentationList = liveResultsToImageResponse(results, requestCode == kTakeDocument || requestCode == kAddTakeDocument);
					if (imageRepresentationList != null && !imageRepresentationList.isEmpty() && imageRepresentationList.get(0) != null) {
						CropFragment fragment = new CropFragment();
						fragment.setPreviewMode(true);
						fragment.setSkipCropping(requestCode == kTakePhoto || requestCode == kAddTakePhoto);
						ISO_ImageRepresentation imageRepresentation = imageRepresentationList.get(0);
						// The help-rect points are flattened in order as x0,y0 through x3,y3, so a
						// non-empty list must hold at least four points for photo requests. The
						// same screen width and height are passed for both size pairs, and the
						// crop result is written against the image's original path.
						if (results.get(0).getHelpRectDefaultPoints() != null && !results.get(0).getHelpRectDefaultPoints().isEmpty()) {
							fragment.setExternalPoints(results.get(0).getHelpRectDefaultPoints(), results.get(0).getHelpRectScreenWidth(), results.get(0).getHelpRectScreenHeight());
							if (requestCode == kTakePhoto || requestCode == kAddTakePhoto) {
								DocumentUtils.cropDetectedDocument(this, imageRepresentation,
										new double[]{results.get(0).getHelpRectDefaultPoints().get(0).x, results.get(0).getHelpRectDefaultPoints().get(0).y,
												results.get(0).getHelpRectDefaultPoints().get(1).x, results.get(0).getHelpRectDefaultPoints().get(1).y,
												results.get(0).getHelpRectDefaultPoints().get(2).x, results.get(0).getHelpRectDefaultPoints().get(2).y,
												results.get(0).getHelpRectDefaultPoints().get(3).x, results.get(0).getHelpRectDefaultPoints().get(3).y},
										results.get(0).getHelpRectScreenWidth(), results.get(0).getHelpRectScreenHeight(),
										results.get(0).getHelpRectScreenWidth(),results.get(0).getHelpRectScreenHeight(),
										imageRepresentation.getOriginalPath(),false);
							}
							fragment.setSkipCropping(false);
						}
						fragment.setPagerRepresentation(new SO_PagerRepresentation(0, imageRepresentation));
						addFragment(new FragmentWrapper(fragment));
					}
				}
			}
		}
	}

	@Subscribe
	public void onPreviewFinishedEvent(SO_DSPreviewFinishedEvent event) {
		if (event.getImageRepresentation() != null) {
			showNextFragment(Collections.singletonList(event.getImageRepresentation()));
			removePreviewFragment();
		}
	}

	@Subscribe
	public void onRestartLastIntentActionEvent(SO_DSRestartLastIntentAction event) {
		if (requestCode == kTakeDocument) {
			if (CapturePermissions.requestCameraAndStorage(this)) {
				CapturePermissions.setPendingObject(null);
				takeDocument(kTakeDocument, 0);
			} else {
				CapturePermissions.setPendingObject(2);
			}
		} else {
			if (CapturePermissions.requestCameraAndStorage(this)) {
				CapturePermissions.setPendingObject(null);
				takePhoto(kTakePhoto, 0);
			} else {
				CapturePermissions.setPendingObject(1);
			}
		}
	}

	@Subscribe
	public void onFileEvent(File file) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(kDestinationFileResult, file.getAbsolutePath());
		resultIntent.putExtra(kCallbackInfo, callbackInfo);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Subscribe
	public void onExportFileEvent(final SO_ExportFileEvent e) {
		if (e.isOcrErrorOccurred()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The configured failure message wins; otherwise the identifier is looked up through
			// getStringForIdentifier, which returns the identifier text itself when no string
			// interface is set.
			builder.setMessage(getOCRConfiguration().getFailMessage() != null ? getOCRConfiguration().getFailMessage() : SO_DetectionActivity.getStringForIdentifier(this, "STR_OCR_QualityAssurance"));
			builder.setCancelable(false);

			builder.setPositiveButton(
					R.string.POSITIVE_BUTTON,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							e.resetOcrError();
							onExportFileEvent(e);
						}
					});

			builder.setNegativeButton(
					R.string.NEGATIVE_BUTTON,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if(e.getDocumentPath() != null) {
								DocumentUtils.deleteFile(e.getDocumentPath());
							}
							if(e.getImagePathList() != null) {
								for (String imagePath : e.getImagePathList())
									DocumentUtils.deleteFile(imagePath);
							}

							onSpecialBackPressed(null, DocumentScanFragment.class);
							if (startType != 0) {
								startSelectedType();
							}
						}
					});

			AlertDialog alert11 = builder.create();
			alert11.show();
		} else {
			// The whole event is serialized to JSON and returned under kDestinationFileResult, so
			// on this path that key holds JSON rather than a bare path.
			String jsonResult = new Gson().toJson(e, SO_ExportFileEvent.class);
			Intent resultIntent = new Intent();
			resultIntent.putExtra(kDestinationFileResult, jsonResult);
			resultIntent.putExtra(kCallbackInfo, callbackInfo);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	protected void logout() {
		super.logout();

	}

	/**
	 * With the custom camera, photo mode always turns off auto taking, white balance and live
	 * detection and hides the settings, whereas takeDocument passes the configured values. With
	 * the system camera, the picture goes to the temporary file that performActivityResultAction
	 * later finds through the same mFileID.
	 */
	public void takePhoto(int requestCode, int takenPages) {
		if (!useDefaultCamera) {

			// The first ResolutionQuality whose value equals resultQuality is used; if none
			// matches, MEDIUM stays.
			ResolutionQuality mappedQuality = ResolutionQuality.MEDIUM;
			for (ResolutionQuality q : ResolutionQuality.values()){
				if(q.getValue()==resultQuality){
					mappedQuality = q;
					break;
				}
			}

			Builder builder = (Builder) ((Builder) ((Builder) ((Builder) ((Builder) new Builder(this).skipConfirm().quality(mappedQuality).orientationLockMode(OrientationLockMode.PORTRAIT).forceEngine(CameraEngine.ID.CLASSIC).facing(Facing.BACK)).to(new File(getExternalCacheDir(), "image.jpg"))).flashModes(Arrays.asList(FlashMode.AUTO, FlashMode.TORCH, FlashMode.ALWAYS))).debug()).zoomStyle(ZoomStyle.NONE);

			Intent intent = builder.build();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("DocumentDetectionType", 111);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(DocumentUtils.createOutputJpegFile(this, getFileID(), getDestinationFileName())));
			intent.putExtra(kAllowMultiplePages, allowMultiplePages);
			intent.putExtra(kDocumentID, mFileID);
			intent.putExtra(kAutoPhotoTaking, false);
			intent.putExtra(kAutoPhotoTakingDelay, autoPhotoTakingDelay);
			intent.putExtra(kAutoWhiteBalanceDocument, false);
			intent.putExtra(kEnableLiveDetection, false);
			intent.putExtra(kDisableSettings, true);
			intent.putExtra(kHelpRectConfiguration, helpRectConfiguration);
			intent.putExtra(kDirectlyProcessSingleOutput, directlyProcessSingleOutput);
			intent.putExtra(kMinPictureSize, minPictureSize);
			// Tells the capture activity how many pages are still allowed; see
			// calculateLivePreviewMaxPageCount.
			intent.putExtra(kMaxPageCount, calculateLivePreviewMaxPageCount(takenPages));
			startActivityForResult(intent, requestCode);
		} else {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getLocaleTempFile(this, getFileID(), getDestinationFileName())));
			startActivityForResult(takePictureIntent, requestCode);
		}
	}

	/**
	 * Starts the custom capture activity in document mode with the configured auto-taking, white
	 * balance, live detection and settings flags. It is built the same way as the custom branch of
	 * takePhoto.
	 */
	public void takeDocument(int requestCode, int takenPages) {

		ResolutionQuality mappedQuality = ResolutionQuality.MEDIUM;
		for (ResolutionQuality q : ResolutionQuality.values()){
			if(q.getValue()==resultQuality){
				mappedQuality = q;
				break;
			}
		}

		Builder builder = (Builder) ((Builder) ((Builder) ((Builder) ((Builder) new Builder(this).skipConfirm().quality(mappedQuality).orientationLockMode(OrientationLockMode.PORTRAIT).forceEngine(CameraEngine.ID.CLASSIC).facing(Facing.BACK)).to(new File(getExternalCacheDir(), "image.jpg"))).flashModes(Arrays.asList(FlashMode.AUTO, FlashMode.TORCH, FlashMode.ALWAYS))).debug()).zoomStyle(ZoomStyle.NONE);

		Intent intent = builder.build();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("DocumentDetectionType", 222);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(DocumentUtils.createOutputJpegFile(this, getFileID(), getDestinationFileName())));
		intent.putExtra(kAllowMultiplePages, allowMultiplePages);
		intent.putExtra(kDocumentID, mFileID);
		intent.putExtra(kAutoPhotoTaking, isAutoPhotoTaking());
		intent.putExtra(kAutoPhotoTakingDelay, getAutoPhotoTakingDelay());
		intent.putExtra(kAutoWhiteBalanceDocument, isAutoWhiteBalanceDocument());
		intent.putExtra(kEnableLiveDetection, isEnableLiveDetection());
		intent.putExtra(kDisableSettings, disableSettings);
		intent.putExtra(kHelpRectConfiguration, helpRectConfiguration);
		intent.putExtra(kDirectlyProcessSingleOutput, directlyProcessSingleOutput);
		intent.putExtra(kMinPictureSize, minPictureSize);
		intent.putExtra(kMaxPageCount, calculateLivePreviewMaxPageCount(takenPages));
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Multi-select is only requested when multiple pages are allowed and there is no page limit,
	 * because the picker is given no count to enforce.
	 */
	public void pickPhoto(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		intent.setType("image/*");
		if (isAllowMultiplePages() && getMaxPageCount() == 0) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Builds one representation per capture item. Items with a working path were already cropped,
	 * so the cropped file, the working bitmap and the detected corners are attached. Other items
	 * are flagged for cropping only when forceCrop and auto crop are set and the item is not
	 * cropped. White-balanced items get the auto filter, and the working bitmap set above is
	 * discarded. Each item is recycled once it has been converted.
	 */
	private List<ISO_ImageRepresentation> liveResultsToImageResponse(List<SO_LivePreviewResultItem> results,
																	 boolean forceCrop) {
		List<ISO_ImageRepresentation> imageRepresentationList = new ArrayList<>();
		for (SO_LivePreviewResultItem item : results) {
			Bitmap bitmap = BitmapFactory.decodeFile(item.getPath());
			ISO_ImageRepresentation imageRepresentation = SO_DetectionActivity.getImageRepresentationWrapper();
			imageRepresentation.setOriginalPath(item.getPath());
			if (item.isWhiteBalanced()) {
				imageRepresentation.setAutoFilterType(SO_FilterTypeEnum.WHITE_BALANCED);
			}
			if (item.getWorkingPath() != null) {
				imageRepresentation.initWithBitmap(bitmap);
				imageRepresentation.setCroppedPath(item.getWorkingPath());
				imageRepresentation.setWorkingBitmap(BitmapFactory.decodeFile(item.getWorkingPath()));
				// the rect holds x/y pairs of the detected corners
				List<PointF> croppedPoints = new ArrayList<>();
				for (int i = 0; i < item.getRect().length; i++) {
					// The rect is a flat x,y array: ++i consumes the y, so the loop advances by
					// two. For example, eight values produce four corner points.
					croppedPoints.add(new PointF((float) item.getRect()[i], (float) item.getRect()[++i]));
				}
				imageRepresentation.setDetectedPoints(true, croppedPoints);
			} else if (forceCrop && SO_DetectionActivity.isAutoCropDocument() && !item.isCropped()) {
				imageRepresentation.setHaveToBeCropped(true);
			}
			if (item.isWhiteBalanced()) {
				imageRepresentation.setWorkingBitmap(null);
			}
			imageRepresentationList.add(imageRepresentation);
			item.recycle();
		}
		return imageRepresentationList;
	}

	/**
	 * In multi-page mode, all pages go to a new pager. Otherwise only the first page is shown, in
	 * the filter fragment if editing is enabled or else in the crop fragment, so single-page
	 * callers must pass at least one page.
	 */
	private void showNextFragment(List<ISO_ImageRepresentation> imageRepresentations) {
		if (isAllowMultiplePages()) {
			ValvoNoPagerFragment fragment2 = SO_DetectionActivity.getPreviewFragment();
			fragment2.setPages(imageRepresentations);
			addFragment(new FragmentWrapper(fragment2));
		} else if (isEnableDocumentEditing()) {
			FilterFragment fragment2 = SO_DetectionActivity.getEditFragment();
			fragment2.setPagerRepresentation(new SO_PagerRepresentation(0, imageRepresentations.get(0)));
			addFragment(new FragmentWrapper(fragment2));
		} else {
			CropFragment fragment2 = SO_DetectionActivity.getEdgeDetectionFragment();
			fragment2.setPagerRepresentation(new SO_PagerRepresentation(0, imageRepresentations.get(0)));
			addFragment(new FragmentWrapper(fragment2));
		}
	}

	/**
	 * Each capture is gated by a permission check. When permissions are still missing, the pending
	 * object records the action (1, 2 or 3), and onRequestPermissionsResult starts it once they
	 * are granted.
	 */
	private void startSelectedType() {
		switch (startType) {
			case 1:
			if (CapturePermissions.requestCameraAndStorage(this)) {
				CapturePermissions.setPendingObject(null);
				takePhoto(kTakePhoto, 0);
			} else {
				CapturePermissions.setPendingObject(1);
			}
				break;
			case 2:
			if (CapturePermissions.requestCameraAndStorage(this)) {
				CapturePermissions.setPendingObject(null);
				takeDocument(kTakeDocument, 0);
			} else {
				CapturePermissions.setPendingObject(2);
			}
				break;
			case 3:
			if (CapturePermissions.requestStorage(this)) {
				CapturePermissions.setPendingObject(null);
				pickPhoto(kPickPhoto);
			} else {
				CapturePermissions.setPendingObject(3);
			}
				break;
			default:
				addFragment(new FragmentWrapper(SO_DetectionActivity.getChooserFragment()));
				break;
		}
	}

	/**
	 * Places the file in a folder in external storage named by the APP_FOLDER string; mkdir only
	 * creates that last folder level. With an id, the name is "<displayName>_<id>.jpg", for
	 * example ScannedDocument_3.jpg. A null id asks DocumentUtils for a unique name, but the
	 * callers in this class always pass an int.
	 */
	private File getLocaleTempFile(Context context, Integer id, String displayName) {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
				context.getString(R.string.APP_FOLDER));
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdir();
		}
		if (id == null) {
			String uuid = DocumentUtils.uniqueFileName(mediaStorageDir.getAbsolutePath(), -1, displayName, "jpg");
			return new File(mediaStorageDir, uuid);
		} else {
			return new File(mediaStorageDir, displayName + "_" + String.valueOf(id) + ".jpg");
		}
	}

	public int getFileID() {
		return mFileID;
	}

	/**
	 * Remaining page allowance for the capture activity: a limit of 5 with 2 pages taken gives 3,
	 * while a limit of 0 passes 0, meaning unlimited. Every call in this class passes 0 taken
	 * pages.
	 */
	private int calculateLivePreviewMaxPageCount(int takenPages){
		if(SO_DetectionActivity.getMaxPageCount() != 0){
			return SO_DetectionActivity.getMaxPageCount() - takenPages;
		}
		return 0;
	}

	/**
	 * Converts capture results off the main thread. onPreExecute shows progress on the top
	 * fragment of the detail stack, or else of the master stack. onPostExecute hides that
	 * progress, clears isProcessing and shows the pages. cropPending is passed through as
	 * forceCrop.
	 */
	private class LiveResultsTask
			extends AsyncTask<List<SO_LivePreviewResultItem>, Void, List<ISO_ImageRepresentation>> {

		private ValvoNoBaseFragment host;
		private boolean cropPending;

		@SafeVarargs
		@Override
		protected final List<ISO_ImageRepresentation> doInBackground(List<SO_LivePreviewResultItem>... params) {
			if (params != null && params[0] != null) {
				return liveResultsToImageResponse(params[0], cropPending);
			} else {
				return null;
			}
		}

		@SafeVarargs
		public final void executeAsync(List<SO_LivePreviewResultItem>... params) {

			// Runs on the shared thread pool rather than the default serial executor, so a
			// conversion does not wait behind other AsyncTasks.
			this.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		}

		@Override
		protected void onPostExecute(List<ISO_ImageRepresentation> list) {
			super.onPostExecute(list);

			if (host != null) {
				host.hideProgress();
			}
			isProcessing = false;
			showNextFragment(list);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (detailStack != null && detailStack.size() > 0
					&& detailStack.lastElement() instanceof ValvoNoBaseFragment) {
				host = (ValvoNoBaseFragment) detailStack.lastElement();
			} else if (masterStack != null && masterStack.size() > 0
					&& masterStack.lastElement() instanceof ValvoNoBaseFragment) {
				host = (ValvoNoBaseFragment) masterStack.lastElement();
			}
			if (host != null) {
				host.showProgress();
			}
			isProcessing = true;
		}

		private LiveResultsTask(boolean force){
			cropPending = force;
		}
	}

	/**
	 * Lets fragments check whether a LiveResultsTask conversion is still running.
	 */
	public boolean isProcessing() {
		return isProcessing;
	}

	/**
	 * Resolves display text through the configured string interface. Without one, the identifier
	 * itself is returned, so a caller such as the OCR dialog shows "STR_OCR_QualityAssurance"
	 * verbatim.
	 */
	public static String getStringForIdentifier(Context context, String identifier) {

		if (stringInterface != null) {
			return stringInterface.getStringForIdentifier(context, identifier);
		} else {
			return identifier;
		}
	}

}
