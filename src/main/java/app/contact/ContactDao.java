/*
 * Declares Contact table access: LiveData reads of all contacts or contacts by id, plus single and
 * bulk writes.
 */
package app.contact;

import androidx.lifecycle.LiveData;

import app.contacts.Contact;

import java.util.List;
import java.util.Set;

public interface ContactDao {

    LiveData<List<Contact>> getAll();

    void deleteAll(List<Contact> contacts);

    void insert(Contact contact);

    void update(Contact contact);

    LiveData<List<Contact>> getByIds(Set<String> ids);
}
