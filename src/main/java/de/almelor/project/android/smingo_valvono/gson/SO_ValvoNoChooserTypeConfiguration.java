/*
 * Holds a chooser entry's title, description and image strings, built either from JSON through
 * CustomDeserializer or from a Parcel. The title and description are stored as identifiers and
 * turned into display text only when read, by passing them with a Context to
 * SO_DetectionActivity.getStringForIdentifier; the image string is returned exactly as stored.
 */
package de.almelor.project.android.smingo_valvono.gson;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;

import java.lang.reflect.Type;

import app.media.JsonHelper;

public class SO_ValvoNoChooserTypeConfiguration implements Parcelable
{
	/**
	 * Android uses this to rebuild instances from a Parcel; it delegates to the Parcel
	 * constructor, which reads the three strings in the same order writeToParcel writes them.
	 */
	public static final Creator<SO_ValvoNoChooserTypeConfiguration> CREATOR = new Creator<SO_ValvoNoChooserTypeConfiguration>()
	{
		@Override
		public SO_ValvoNoChooserTypeConfiguration createFromParcel(Parcel parcel)
		{
			return new SO_ValvoNoChooserTypeConfiguration(parcel);
		}

		@Override
		public SO_ValvoNoChooserTypeConfiguration[] newArray(int i)
		{
			return new SO_ValvoNoChooserTypeConfiguration[i];
		}
	};
	private String title;
	private String description;
	private String image;

	public static SO_ValvoNoChooserTypeConfiguration fromJson(String jsonString)
	{
		// Builds a new Gson with the custom deserializer on every call, so parsing always goes
		// through CustomDeserializer rather than Gson's reflective field mapping.
		return new GsonBuilder().registerTypeAdapter(SO_ValvoNoChooserTypeConfiguration.class, new SO_ValvoNoChooserTypeConfiguration.CustomDeserializer()).create().fromJson(jsonString, SO_ValvoNoChooserTypeConfiguration.class);
	}

	public String getDescription(Context context)
	{
		return SO_DetectionActivity.getStringForIdentifier(context, description);
	}

	public String getImage()
	{
		return image;
	}

	public String getTitle(Context context)
	{
		return SO_DetectionActivity.getStringForIdentifier(context, title);
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		// The write order title, description, image must stay in step with the Parcel constructor
		// below; swapping two lines would silently swap the values on restore.
		parcel.writeString(title);
		parcel.writeString(description);
		parcel.writeString(image);
	}

	public SO_ValvoNoChooserTypeConfiguration(Parcel parcel)
	{
		this.title = parcel.readString();
		this.description = parcel.readString();
		this.image = parcel.readString();
	}

	/**
	 * Used by CustomDeserializer, which then fills every field through the setters.
	 */
	public SO_ValvoNoChooserTypeConfiguration()
	{
	}

	public SO_ValvoNoChooserTypeConfiguration(String title, String description, String image)
	{
		this.title = title;
		this.description = description;
		this.image = image;
	}

	public static class CustomDeserializer implements JsonDeserializer<SO_ValvoNoChooserTypeConfiguration>
	{
		@Override
		public SO_ValvoNoChooserTypeConfiguration deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException
		{
			SO_ValvoNoChooserTypeConfiguration typeConfiguration = new SO_ValvoNoChooserTypeConfiguration();
			// Gson's getAsJsonObject throws for any element that is not a JSON object, so arrays
			// or plain strings fail here; absent keys fall back to null for all three fields.
			JsonObject jsonObject = element.getAsJsonObject();

			typeConfiguration.setTitle(JsonHelper.getStringOr(jsonObject, "title", null));
			typeConfiguration.setDescription(JsonHelper.getStringOr(jsonObject, "description", null));
			typeConfiguration.setImage(JsonHelper.getStringOr(jsonObject, "image", null));
			return typeConfiguration;
		}
	}

}
