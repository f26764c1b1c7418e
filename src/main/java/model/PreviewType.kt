package model

/**
 * How a document is shown in the preview screen.
 */
enum class PreviewType {
	PDF,
	HTML,
	PDF_ONLY_VIEW,
	NO_PREVIEW,
	ENCRYPTED
}
