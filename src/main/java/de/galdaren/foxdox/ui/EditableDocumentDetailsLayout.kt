/*
 * Shows a document's name, description and a dynamically built list of attribute fields, and
 * tracks whether the user has edited them. Setting documentWithAttributes or editMode rebuilds or
 * refreshes the attribute fields through updateAttributeViews, and each field's TextInputLayout is
 * tagged with its attribute id so later lookups by tag find it. checkChanges and getAttributes
 * read the current text back from those fields. Across configuration changes the edited values are
 * written into the model and saved in a Bundle, and on restore the restored model takes precedence
 * over later assignments.
 */
package de.galdaren.foxdox.ui

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.DocumentDetailAttributesBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.foxdox.postbox.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.documents2.DocumentAttributeWithValue
import app.documents2.DocumentWithAttributes

class EditableDocumentDetailsLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var documentWithAttributes: DocumentWithAttributes? = null
        set(value) {
            // Once a document came back from saved state, later assignments keep that restored
            // model for the fields, although the binding still receives the passed value.
            if (!restored) field = value
            binding.setViewModel(value)
            updateAttributeViews()
        }

    private var restored: Boolean = false
    /**
     * Change flag carried over from saved state, so edits made before a rotation still count after
     * it.
     */
    private var hasChanges: Boolean = false
    /**
     * Parses and formats the date attribute fields as day.month.year.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    var editMode = false
        set(value) {
            field = value
            binding.setEditable(value)
            updateAttributeViews()
        }
    /**
     * Inflated and attached at construction, before the setters above can run.
     */
    internal var binding: DocumentDetailAttributesBinding =
        DocumentDetailAttributesBinding.inflate(LayoutInflater.from(getContext()), this, true)
    private lateinit var attributesView: LinearLayout

    companion object

    /**
     * Überprüft, ob mindestens ein Attribut geändert wurde
     */
    private fun hasAttributeChanges(): Boolean {
        // Returns true at the first attribute whose stored value differs from its field's text,
        // and false if all of them match.
        documentWithAttributes!!.attributes!!.forEach { (attr, value) ->
            val editText = binding.attributesLayout.findViewWithTag<TextInputLayout>(attr.id)
                .findViewById<TextInputEditText>(R.id.fragment_document_detail_attributes_edittext)

            if (editText != null && value != editText.text.toString()) {
                return true
            }
        }
        return false
    }

    /**
     * Aktualisiert die Anzeige der Attribute basierend auf den übergebenen [app.documents2.DocumentAttributeWithValue] Instanzen.
     *
     * Diese Methode füllt das Layout dynamisch mit Eingabefeldern für die Attribute.
     */
    private fun updateAttributeViews() {
        attributesView = binding.attributesLayout

        if (context == null) return

        // prüfen ob keine Attribute angezeigt werden sollen?
        if (documentWithAttributes?.attributes == null) return

        // The container's tag holds the description of the document it was filled for. A different
        // description clears the old fields, and a null tag skips clearing.
        if (attributesView.tag != null && attributesView.tag != documentWithAttributes?.document?.description) {
            if (attributesView.childCount > 0) attributesView.removeAllViews()
        }

        attributesView.tag = documentWithAttributes?.document?.description

        // Hinzufügen der neuen Attribute-Felder
        for (attributeWithValue in documentWithAttributes!!.attributes!!) {
            // Existing fields are found by attribute id and only refreshed, so repeated calls
            // don't add duplicates.
            if (attributesView.findViewWithTag<View>(attributeWithValue.documentAttribute.id) == null) {
                val inputLayout = TextInputLayout(context)
                val editText = TextInputEditText(context)
                editText.id = R.id.fragment_document_detail_attributes_edittext
                // Every field shares the same view id, so framework state saving would mix their
                // texts; values come from the model instead.
                editText.isSaveEnabled = false

                editText.hint = attributeWithValue.documentAttribute.name
                editText.setText(attributeWithValue.value)
                editText.isEnabled = editMode
                editText.textSize = 14f

                // Attributes with order 5 are edited as dates: the field takes no focus, so no
                // keyboard opens, and a click or long press opens the picker.
                if (attributeWithValue.documentAttribute.order == 5) {
                    editText.isFocusable = false;
                    editText.isFocusableInTouchMode = false;
                    editText.setOnLongClickListener {
                        showDatePicker(editText)
                        true
                    }
                    editText.setOnClickListener {
                        showDatePicker(editText)
                    }
                }

                inputLayout.addView(editText)
                inputLayout.setPadding(0, 0, 0, resources.getDimension(R.dimen.default_element_spacing).toInt())
                inputLayout.tag = attributeWithValue.documentAttribute.id
                attributesView.addView(inputLayout)
            }
            else {
                val existingEditText = attributesView.findViewWithTag<TextInputLayout>(attributeWithValue.documentAttribute.id)
                    .findViewById<TextInputEditText>(R.id.fragment_document_detail_attributes_edittext)!!
                existingEditText.isEnabled = editMode
                existingEditText.setText(attributeWithValue.value)
            }
        }
    }

    private fun showDatePicker(editText: TextInputEditText) {
        // Empty or unparseable text, such as anything not in dd.MM.yyyy form, starts the picker at
        // the current day.
        val date: Date = try {
            dateFormat.parse(editText.text.toString())
        } catch (e: ParseException) {
            Date() // Standardmäßig aktuelles Datum verwenden
        }

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time

        DatePickerDialog(context, { _, year, month, day ->
            calendar.set(year, month, day)
            editText.setText(dateFormat.format(calendar.timeInMillis))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Überprüft, ob Änderungen im Vergleich zu den Originalwerten vorliegen.
     */
    fun checkChanges(): Boolean {
        // A flag restored from saved state wins. Otherwise the name is compared with the name
        // field, the title with the description field, and the attributes field by field.
        if (hasChanges) return true
        return documentWithAttributes?.document?.name != getDisplayName() ||
                documentWithAttributes?.document?.title != getDescription() ||
                (documentWithAttributes?.attributes != null && hasAttributeChanges())
    }

    /**
     * Holt die aktuellen Attribute und ihre Werte aus den UI-Elementen.
     */
    fun getAttributes(): List<DocumentAttributeWithValue> {
        val attributes = mutableListOf<DocumentAttributeWithValue>()

        if (documentWithAttributes?.attributes != null) {
            // Each attribute's value is overwritten in place with its field's text, so the
            // returned items are the model's own objects; attributes without a field are left out.
            documentWithAttributes!!.attributes!!.forEach {
                val textInputLayout = binding.attributesLayout.findViewWithTag<TextInputLayout>(it.documentAttribute.id)
                val editText = textInputLayout.findViewById<TextInputEditText>(R.id.fragment_document_detail_attributes_edittext)

                if (editText != null) {
                    it.value = editText.text.toString()
                    attributes.add(it)
                }
            }
        }

        return attributes
    }

    fun getDescription(): String {
        return binding.descriptionEdit.text.toString()
    }

    fun getDisplayName(): String {
        return binding.nameEdit.text.toString()
    }

    /**
     * Diese Methode wird intern vom Android Framework aufgerufen, um den Zustand des Views nach
     * einer Configuration Änderung(z.B. Drehen des Geräts) wiederherzustellen.
     *
     * Der Parameter ist normalerweise ein Packet zuvor gespeichertem Zustandsobjekt
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var parcelable = state
        if (parcelable is Bundle) {
            val bundle = parcelable
            // onSaveInstanceState always writes a "document" entry, which is null when no
            // document was set.
            documentWithAttributes = bundle.getSerializable("document") as DocumentWithAttributes?
            hasChanges = bundle.getBoolean("hasChanges")
            // The view's own state is nested under savedInstanceState and handed to the
            // superclass.
            parcelable = bundle.getParcelable("savedInstanceState")
            // Set after the assignment above, since a true flag would stop the setter from storing
            // the restored document.
            restored = documentWithAttributes != null
        }
        super.onRestoreInstanceState(parcelable)
    }

    /**
     * Diese Methode speichert den Zustand des Views in einem Packet, um ihn zu einem späteren
     * Zeitpunkt wiederherzustellen.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()

        bundle.putParcelable("savedInstanceState", super.onSaveInstanceState())
        // Computed before the model is overwritten below, because afterwards the model would equal
        // the fields and the change would be lost.
        hasChanges = checkChanges()

        // Aktualisiere das Modell
        documentWithAttributes?.document?.name = getDisplayName()
        // The model takes the current field texts so the Bundle carries the unsaved edits.
        documentWithAttributes?.document?.title = getDescription()
        documentWithAttributes?.attributes = getAttributes()

        // Speichere den aktuellen Zustand im Bundle
        bundle.putSerializable("document", documentWithAttributes)
        bundle.putBoolean("hasChanges", hasChanges)

        return bundle
    }
}
