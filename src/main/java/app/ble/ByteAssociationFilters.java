package app.ble;

import K1.h_2;
import K1.j_2;

import android.bluetooth.BluetoothGattDescriptor;

import com.polidea.rxandroidble2.internal.util.ByteAssociation;

import java.util.UUID;

/*
 * Predicates matching the key of a ByteAssociation,
 * and a function extracting its bytes
 * */
public abstract class ByteAssociationFilters {

    public static j_2 filterUUID(final UUID uuid){
        return new j_2() {
            // Calls equals on field a, so a null in a throws NullPointerException instead of
            // failing the match.
            public boolean matches(ByteAssociation uuidValue) {
                return uuidValue.a.equals(uuid);
            }

            @Override
            public boolean test(Object o) {
                // The cast throws ClassCastException for any element that is not a
                // ByteAssociation.
                return matches((ByteAssociation) o);
            }
        };
    }

    public static j_2 filterDescriptor(final BluetoothGattDescriptor descriptor){
        return new j_2() {

            public boolean matches(ByteAssociation descValue) {
                return descValue.a.equals(descriptor);
            }

            @Override
            public boolean test(Object o) {
                return matches((ByteAssociation) o);
            }
        };
    }

    public static h_2 valueMapper(){
        return new h_2() {

            public byte[] extractBytes(ByteAssociation valueAssociation) {
                // Returns the array held in b itself, not a copy, so writes through it are shared.
                return valueAssociation.b;
            }

            @Override
            public Object apply(Object o) {
                return extractBytes((ByteAssociation) o);
            }
        };
    }
}
