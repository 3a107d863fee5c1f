/*
 * Wraps an array of character attributes. Lookup by index reads the array directly, so a bad index
 * throws ArrayIndexOutOfBoundsException.
 */
package com.mz.racing.play.data;

public class PersonData {
    private PersonAttribute[] personAttris;
    
    public PersonData(PersonAttribute[] personAttris) {
        this.personAttris = personAttris;
    }

    public PersonAttribute[] getPersonAttributes() {
        return personAttris;
    }
    public PersonAttribute getPersonAttribute(int index) {
        return personAttris[index];
    }
}
