// Stand-in for the platform's attribute customization manager: reads and changes the attribute
// collections kept in memory by AttributeCollection (labels, interfaces, added attributes, the
// type's own M1 attributes) and tells whether an attribute is referenced elsewhere.
package com.calnera.vplm.TeamAttributeCustomize;

import java.util.HashSet;
import java.util.Set;

import matrix.db.Context;

public class TeamAttributeCustomize {

    public TeamAttributeCustomize() {
    }

    public TeamAttributeCustomize(Context context) {
    }

    /** The caller's session; the collections are shared by all sessions. */
    public void setContext(Context context) {
    }

    public String[] getAllCollectionIDs() {
        return AttributeCollection.all().keySet().toArray(new String[0]);
    }

    public String getNLSFileName(String collectionID) {
        AttributeCollection c = AttributeCollection.all().get(collectionID);
        return c == null ? null : c.nlsFile;
    }

    public String getNLSKey(String collectionID) {
        AttributeCollection c = AttributeCollection.all().get(collectionID);
        return c == null ? null : c.nlsKey;
    }

    public String getInterfaceName(String collectionID) {
        AttributeCollection c = AttributeCollection.all().get(collectionID);
        return c == null ? null : c.interfaceName;
    }

    /** The added attributes of the collection, or null when there is no such collection. */
    public AttributeProperties[] getAddedAttributes(String collectionID) {
        return getAddedAttributes(collectionID, false);
    }

    /** deployedOnly: keep only the attributes deployed in the dictionary. */
    public AttributeProperties[] getAddedAttributes(String collectionID, boolean deployedOnly) {
        AttributeCollection c = AttributeCollection.all().get(collectionID);
        if (c == null) {
            return null;
        }
        synchronized (c) {
            return c.attributes.stream().filter(a -> !deployedOnly || a.deployed).toArray(AttributeProperties[]::new);
        }
    }

    /** The names of the type's own (M1) attributes; empty for an unknown collection. */
    public String[] getM1AttributeNames(String collectionID) {
        AttributeCollection c = AttributeCollection.all().get(collectionID);
        return c == null ? new String[0] : c.m1Attributes.clone();
    }

    /** Whether objects of the type exist that carry deployed attributes of the collection. */
    public boolean isObjectExistWithConfiguredAttribue(String collectionID) {
        AttributeCollection c = AttributeCollection.all().get(collectionID);
        return c != null && c.objectsExist && getAddedAttributes(collectionID, true).length > 0;
    }

    /**
     * Replaces the added attributes of the collection and deploys them. index -1 (what the
     * services pass) means the whole list. Answers 0 when stored and deployed, 1 when only stored,
     * -1 when nothing is stored: unknown collection, or an attribute without user name or with the
     * user name of another one in the list.
     */
    public int setAddedAttributes(String collectionID, AttributeProperties[] attributes, int index) {
        AttributeCollection c = AttributeCollection.all().get(collectionID);
        Set<String> names = new HashSet<>();
        for (AttributeProperties a : attributes) {
            if (a.userName == null || a.userName.isEmpty() || !names.add(a.userName)) {
                return -1;
            }
        }
        return c == null ? -1 : c.store(attributes);
    }

    /**
     * Whether something other than its own collection names the attribute: a use of it (lifecycle
     * check, synchro, XCAD), an added attribute of another collection with that internal
     * or M1 name, or the own (M1) attributes of another type. The attribute is looked for by
     * internal or M1 name, or by user name when no name is given.
     */
    public boolean isAttributeMappedWithOther(String collectionID, String attributeName, String attributeUserName) {
        boolean byName = attributeName != null && !attributeName.isEmpty();
        for (AttributeCollection c : AttributeCollection.all().values()) {
            boolean own = c.id.equals(collectionID);
            if (!own && byName && Set.of(c.m1Attributes).contains(attributeName)) {
                return true;
            }
            for (AttributeProperties a : getAddedAttributes(c.id)) {
                boolean named = byName ? attributeName.equals(a.vpmName) || attributeName.equals(a.m1Name)
                        : own && a.userName.equals(attributeUserName);
                if (named && (!own || a.isUsedInLifecycleCheck() || a.isUsedInSynchro() || a.isUsedInXCAD())) {
                    return true;
                }
            }
        }
        return false;
    }
}
