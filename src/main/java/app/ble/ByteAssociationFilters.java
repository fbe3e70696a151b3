package app.ble;

import android.bluetooth.BluetoothGattDescriptor;

import com.polidea.rxandroidble2.internal.util.ByteAssociation;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.UUID;

/*
 * Predicates matching the key of a ByteAssociation,
 * and a function extracting its bytes
 * */
public abstract class ByteAssociationFilters {

    public static Predicate filterUUID(final UUID uuid){
        return new Predicate() {
            // Calls equals on field first, so a null in first throws NullPointerException instead of
            // failing the match.
            public boolean matches(ByteAssociation uuidValue) {
                return uuidValue.first.equals(uuid);
            }

            @Override
            public boolean test(Object o) {
                // The cast throws ClassCastException for any element that is not a
                // ByteAssociation.
                return matches((ByteAssociation) o);
            }
        };
    }

    public static Predicate filterDescriptor(final BluetoothGattDescriptor descriptor){
        return new Predicate() {

            public boolean matches(ByteAssociation descValue) {
                return descValue.first.equals(descriptor);
            }

            @Override
            public boolean test(Object o) {
                return matches((ByteAssociation) o);
            }
        };
    }

    public static Function valueMapper(){
        return new Function() {

            public byte[] extractBytes(ByteAssociation valueAssociation) {
                // Returns the array held in second itself, not a copy, so writes through it are shared.
                return valueAssociation.second;
            }

            @Override
            public Object apply(Object o) {
                return extractBytes((ByteAssociation) o);
            }
        };
    }
}
