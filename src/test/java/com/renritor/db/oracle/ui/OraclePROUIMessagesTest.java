/*
 * Checks that every public field of the two message classes was filled from its resource bundle.
 * Each value is read reflectively and must be non-null and must not begin with the "NLS missing
 * message" marker.
 */
package com.renritor.db.oracle.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.renritor.db.oracle.ui.wallet.AuthModelWalletMessages;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

class OraclePROUIMessagesTest {

    @Test
    void everyFieldGetsItsTextFromTheBundle() throws Exception {
        for (Class<?> messages : List.of(OraclePROUIMessages.class, AuthModelWalletMessages.class)) {
            for (Field field : messages.getFields()) {
                // Passing null as the receiver works only for static fields, so every public field
                // of both classes must be static or the test fails with an exception here.
                String text = (String) field.get(null);
                assertNotNull(text, field.getName());
                assertFalse(text.startsWith("NLS missing message"), field.getName());
            }
        }
    }
}
