/*
 * Builds the BLE client's object graph in three nested scopes: one client component per Context,
 * one device component per macAddress string, and one connection component per connection. The
 * device and connection components are built on demand through builders that anonymous providers
 * hand out. ClientComponentImpl chains its providers in initialize. Each child component keeps a
 * reference to its parent and reads the parent's provider fields directly, so objects cached at
 * client level are shared by every device and connection built from that client. Providers wrapped
 * in DoubleCheck return one cached instance per component, while bare factories create a new
 * object on each get(). Every builder requires its setters to be called before a(), and every
 * initialize assigns providers in dependency order.
 */
package com.polidea.rxandroidble2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import bleshadow.dagger.internal.DelegateFactory;
import bleshadow.dagger.internal.DoubleCheck;
import bleshadow.dagger.internal.InstanceFactory;
import bleshadow.dagger.internal.Preconditions;
import bleshadow.dagger.internal.SetBuilder;

import com.polidea.rxandroidble2.internal.DeviceComponent;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvideBluetoothDeviceFactory;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvideConnectionStateChangeListenerFactory;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvideConnectionStateRelayFactory;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvidesConnectTimeoutConfFactory;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvidesDisconnectTimeoutConfFactory;
import com.polidea.rxandroidble2.internal.RxBleDeviceImpl_Factory;
import com.polidea.rxandroidble2.internal.RxBleDeviceProvider_Factory;
import com.polidea.rxandroidble2.internal.cache.DeviceComponentCache_Factory;
import com.polidea.rxandroidble2.internal.connection.BluetoothGattProvider;
import com.polidea.rxandroidble2.internal.connection.BluetoothGattProvider_Factory;
import com.polidea.rxandroidble2.internal.connection.ConnectionComponent;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_GattWriteMtuOverheadFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_MinimumMtuFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideBluetoothGattFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideCharacteristicPropertiesParserFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideIllegalOperationHandlerFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvidesOperationTimeoutConfFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectorImpl_Factory;
import com.polidea.rxandroidble2.internal.connection.DescriptorWriter_Factory;
import com.polidea.rxandroidble2.internal.connection.DisconnectAction_Factory;
import com.polidea.rxandroidble2.internal.connection.DisconnectionRouter_Factory;
import com.polidea.rxandroidble2.internal.connection.IllegalOperationChecker_Factory;
import com.polidea.rxandroidble2.internal.connection.IllegalOperationMessageCreator_Factory;
import com.polidea.rxandroidble2.internal.connection.LoggingIllegalOperationHandler_Factory;
import com.polidea.rxandroidble2.internal.connection.LongWriteOperationBuilderImpl_Factory;
import com.polidea.rxandroidble2.internal.connection.MtuBasedPayloadSizeLimit_Factory;
import com.polidea.rxandroidble2.internal.connection.MtuWatcher_Factory;
import com.polidea.rxandroidble2.internal.connection.NativeCallbackDispatcher_Factory;
import com.polidea.rxandroidble2.internal.connection.NotificationAndIndicationManager_Factory;
import com.polidea.rxandroidble2.internal.connection.RxBleConnectionImpl_Factory;
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback;
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback_Factory;
import com.polidea.rxandroidble2.internal.connection.ServiceDiscoveryManager_Factory;
import com.polidea.rxandroidble2.internal.connection.ThrowingIllegalOperationHandler_Factory;
import com.polidea.rxandroidble2.internal.logger.LoggerUtilBluetoothServices_Factory;
import com.polidea.rxandroidble2.internal.operations.ConnectOperation;
import com.polidea.rxandroidble2.internal.operations.ConnectOperation_Factory;
import com.polidea.rxandroidble2.internal.operations.DisconnectOperation_Factory;
import com.polidea.rxandroidble2.internal.operations.OperationsProviderImpl_Factory;
import com.polidea.rxandroidble2.internal.operations.ReadRssiOperation_Factory;
import com.polidea.rxandroidble2.internal.operations.TimeoutConfiguration;
import com.polidea.rxandroidble2.internal.scan.AndroidScanObjectsConverter_Factory;
import com.polidea.rxandroidble2.internal.scan.BackgroundScannerImpl_Factory;
import com.polidea.rxandroidble2.internal.scan.InternalScanResultCreator_Factory;
import com.polidea.rxandroidble2.internal.scan.InternalToExternalScanResultConverter_Factory;
import com.polidea.rxandroidble2.internal.scan.IsConnectableCheckerApi18_Factory;
import com.polidea.rxandroidble2.internal.scan.IsConnectableCheckerApi26_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanPreconditionsVerifierApi18_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanPreconditionsVerifierApi24_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanSettingsEmulator_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi18_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi21_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi23_Factory;
import com.polidea.rxandroidble2.internal.serialization.ClientOperationQueueImpl_Factory;
import com.polidea.rxandroidble2.internal.serialization.ConnectionOperationQueueImpl_Factory;
import com.polidea.rxandroidble2.internal.util.BleConnectionCompat;
import com.polidea.rxandroidble2.internal.util.BluetoothManagerWrapper_Factory;
import com.polidea.rxandroidble2.internal.util.CheckerConnectPermission_Factory;
import com.polidea.rxandroidble2.internal.util.CheckerLocationProvider_Factory;
import com.polidea.rxandroidble2.internal.util.CheckerPermission_Factory;
import com.polidea.rxandroidble2.internal.util.CheckerScanPermission_Factory;
import com.polidea.rxandroidble2.internal.util.ClientStateObservable_Factory;
import com.polidea.rxandroidble2.internal.util.LocationServicesOkObservableApi23Factory_Factory;
import com.polidea.rxandroidble2.internal.util.LocationServicesStatusApi18_Factory;
import com.polidea.rxandroidble2.internal.util.LocationServicesStatusApi23_Factory;
import com.polidea.rxandroidble2.internal.util.LocationServicesStatusApi31_Factory;
import com.polidea.rxandroidble2.internal.util.RxBleAdapterWrapper;
import com.polidea.rxandroidble2.internal.util.RxBleAdapterWrapper_Factory;
import com.polidea.rxandroidble2.internal.util.ScanRecordParser_Factory;

import connection.ConnectionStateChangeListener;
import connection.ConnectionSubscriptionWatcher;

import com.polidea.rxandroidble2.Provider;

import java.util.Set;

/**
 * Entry point to the graph. builder() is the only public member; the nested classes are private
 * and are reached only through the builders and the anonymous providers below.
 */
public abstract class DaggerClientComponent {

    /**
     * Returns a new builder on each call. The caller must pass a Context through b before calling
     * a(), or a() throws.
     */
    public static ClientComponent.Builder builder() {
        return new ClientComponentBuilder();
    }

    /**
     * Holds the Context until a() hands it to a new ClientComponentImpl. The field stays null
     * until b is called, and a() relies on that null to spot a missing setter.
     */
    private static final class ClientComponentBuilder implements ClientComponent.Builder {
        private Context context;

        @Override
        public ClientComponentBuilder b(Context context) {
            // checkNotNull throws NullPointerException for a null Context, so a bad argument fails
            // at the setter instead of deep inside a provider later.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public ClientComponent a() {
            // checkBuilderRequirement throws IllegalStateException when b was never called. Each
            // call creates a separate component, so calling a() twice gives two clients whose
            // cached singletons are not shared.
            Preconditions.checkBuilderRequirement(this.context, Context.class);
            return new ClientComponentImpl(this.context);
        }
    }

    /**
     * Root scope of the graph. Provider fields are instance fields rather than locals so that the
     * device and connection components can read them, for example rxBleAdapterWrapperProvider and
     * clientOperationQueueProvider, and receive the same cached instances.
     */
    private static final class ClientComponentImpl implements ClientComponent {
        /**
         * Self reference that the anonymous device builder provider captures, so every
         * DeviceComponentBuilder it returns carries this client.
         */
        private final ClientComponentImpl clientComponentImpl;
        /**
         * Kept apart from its provider because connection components read it directly when they
         * create a BleConnectionCompat.
         */
        private final Context applicationContext;
        private Provider applicationContextProvider;
        private Provider provideContentResolverProvider;
        private Provider provideLocationManagerProvider;
        private Provider checkerLocationProviderProvider;
        private Provider checkerPermissionProvider;
        private Provider provideTargetSdkProvider;
        private Provider provideIsNearbyPermissionNeverForLocationProvider;
        private Provider provideRecommendedScanRuntimePermissionNamesProvider;
        private Provider checkerScanPermissionProvider;
        private Provider provideIsAndroidWearProvider;
        private Provider locationServicesStatusApi23Provider;
        private Provider locationServicesStatusApi31Provider;
        private Provider provideBluetoothManagerProvider;
        private Provider bluetoothManagerWrapperProvider;
        private Provider rxBleAdapterWrapperProvider;
        private Provider provideBluetoothInteractionExecutorServiceProvider;
        private Provider provideBluetoothInteractionSchedulerProvider;
        private Provider clientOperationQueueImplProvider;
        private Provider clientOperationQueueProvider;
        private Provider rxBleAdapterStateObservableProvider;
        private Provider provideLocationServicesStatusProvider;
        private Provider locationServicesOkObservableApi23FactoryProvider;
        private Provider provideLocationServicesOkObservableProvider;
        private Provider clientStateObservableProvider;
        private Provider deviceComponentCacheProvider;
        private Provider deviceComponentBuilderProvider;
        private Provider rxBleDeviceProvider;
        private Provider provideIsConnectableCheckerProvider;
        private Provider internalScanResultCreatorProvider;
        private Provider scanSettingsEmulatorProvider;
        private Provider scanSetupBuilderImplApi18Provider;
        private Provider androidScanObjectsConverterProvider;
        private Provider scanSetupBuilderImplApi21Provider;
        private Provider scanSetupBuilderImplApi23Provider;
        private Provider provideScanSetupProvider;
        private Provider scanPreconditionsVerifierApi18Provider;
        private Provider scanPreconditionsVerifierApi24Provider;
        private Provider provideScanPreconditionVerifierProvider;
        private Provider internalToExternalScanResultConverterProvider;
        private Provider provideBluetoothCallbacksSchedulerProvider;
        private Provider provideConnectionQueueExecutorServiceProvider;
        private Provider provideFinalizationCloseableProvider;
        private Provider backgroundScannerImplProvider;
        private Provider provideRecommendedConnectRuntimePermissionNamesProvider;
        private Provider checkerConnectPermissionProvider;
        private Provider rxBleClientImplProvider;
        private Provider rxBleClientProvider;

        /**
         * Wiring alone builds no service objects. The clients, queues and scanners are created
         * later, when a provider's get() first runs.
         */
        private ClientComponentImpl(Context applicationContext) {
            this.clientComponentImpl = this;
            this.applicationContext = applicationContext;
            this.initialize(applicationContext);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final Context context) {
            // Every factory that needs the Context reads it through this provider, which always
            // yields the same instance that was passed in.
            applicationContextProvider = InstanceFactory.create(context);
            provideContentResolverProvider = ClientComponent_ClientModule_ProvideContentResolverFactory.create(applicationContextProvider);
            // The typed local and the field hold the same factory object. Passing the local on
            // afterwards is equivalent to passing the field.
            ClientComponent_ClientModule_ProvideLocationManagerFactory locationManagerFactory =
                ClientComponent_ClientModule_ProvideLocationManagerFactory.create(applicationContextProvider);
            provideLocationManagerProvider = locationManagerFactory;
            checkerLocationProviderProvider = CheckerLocationProvider_Factory.create(provideContentResolverProvider, locationManagerFactory);
            // Cached, so the scan permission checker and the connect permission checker further
            // down share one CheckerPermission instance.
            checkerPermissionProvider = DoubleCheck.provider(CheckerPermission_Factory.create(applicationContextProvider));
            provideTargetSdkProvider = ClientComponent_ClientModule_ProvideTargetSdkFactory.create(applicationContextProvider);
            // Cached, so the value is computed once from the Context on the first get() and then
            // reused by the scan permission names factory and the Api31 location status.
            provideIsNearbyPermissionNeverForLocationProvider = DoubleCheck.provider(
                ClientComponent_ClientModule_ProvideIsNearbyPermissionNeverForLocationFactory.create(applicationContextProvider));
            ClientComponent_ClientModule_ProvideRecommendedScanRuntimePermissionNamesFactory scanPermissionNamesFactory =
                ClientComponent_ClientModule_ProvideRecommendedScanRuntimePermissionNamesFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(),
                    provideTargetSdkProvider, provideIsNearbyPermissionNeverForLocationProvider);
            provideRecommendedScanRuntimePermissionNamesProvider = scanPermissionNamesFactory;
            // The scan permission checker is cached, while the permission names factory it wraps
            // is not. A new names value may therefore be produced each time that factory is asked.
            checkerScanPermissionProvider = DoubleCheck.provider(CheckerScanPermission_Factory.create(checkerPermissionProvider, scanPermissionNamesFactory));
            provideIsAndroidWearProvider = ClientComponent_ClientModule_ProvideIsAndroidWearFactory.create(applicationContextProvider,
                ClientComponent_ClientModule_ProvideDeviceSdkFactory.create());
            // Both the Api23 and Api31 location status variants are wired here. The status factory
            // below receives them alongside the Api18 variant and the device SDK value.
            locationServicesStatusApi23Provider = LocationServicesStatusApi23_Factory.create(checkerLocationProviderProvider, checkerScanPermissionProvider,
                provideTargetSdkProvider, ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(), provideIsAndroidWearProvider);
            locationServicesStatusApi31Provider = LocationServicesStatusApi31_Factory.create(checkerLocationProviderProvider, checkerScanPermissionProvider,
                provideIsAndroidWearProvider, provideIsNearbyPermissionNeverForLocationProvider);
            provideBluetoothManagerProvider = ClientComponent_ClientModule_ProvideBluetoothManagerFactory.create(applicationContextProvider);
            bluetoothManagerWrapperProvider = BluetoothManagerWrapper_Factory.create(provideBluetoothManagerProvider);
            rxBleAdapterWrapperProvider = RxBleAdapterWrapper_Factory.create(ClientComponent_ClientModule_ProvideBluetoothAdapterFactory.create());
            // One cached executor service. It feeds the interaction scheduler and, further down,
            // the finalization closeable, so both see the same executor.
            provideBluetoothInteractionExecutorServiceProvider = DoubleCheck.provider(
                ClientComponent_ClientModule_ProvideBluetoothInteractionExecutorServiceFactory.create());
            provideBluetoothInteractionSchedulerProvider = DoubleCheck.provider(
                ClientComponent_ClientModule_ProvideBluetoothInteractionSchedulerFactory.create(provideBluetoothInteractionExecutorServiceProvider));
            // The bare queue factory would make a new queue on each get(). Only the DoubleCheck
            // wrapper on the next line is handed to consumers, so the client, connectors and
            // disconnect actions all share one queue.
            clientOperationQueueImplProvider = ClientOperationQueueImpl_Factory.create(provideBluetoothInteractionSchedulerProvider);
            clientOperationQueueProvider = DoubleCheck.provider(clientOperationQueueImplProvider);
            rxBleAdapterStateObservableProvider = RxBleAdapterStateObservable_Factory.create(applicationContextProvider);
            // Not cached. Each get() of the status provider runs this factory again with the
            // device SDK value and the three status variants.
            ClientComponent_ClientModule_ProvideLocationServicesStatusFactory locationServicesStatusFactory =
                ClientComponent_ClientModule_ProvideLocationServicesStatusFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(),
                    LocationServicesStatusApi18_Factory.create(), locationServicesStatusApi23Provider, locationServicesStatusApi31Provider);
            provideLocationServicesStatusProvider = locationServicesStatusFactory;
            locationServicesOkObservableApi23FactoryProvider = LocationServicesOkObservableApi23Factory_Factory.create(applicationContextProvider,
                locationServicesStatusFactory);
            ClientComponent_ClientModule_ProvideLocationServicesOkObservableFactory locationServicesOkObservableFactory =
                ClientComponent_ClientModule_ProvideLocationServicesOkObservableFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(),
                    locationServicesOkObservableApi23FactoryProvider);
            provideLocationServicesOkObservableProvider = locationServicesOkObservableFactory;
            // Combines the adapter wrapper, adapter state, location-OK observable, location status
            // and computation scheduler. It is not cached, so each get() creates a new
            // ClientStateObservable.
            clientStateObservableProvider = ClientStateObservable_Factory.create(rxBleAdapterWrapperProvider, rxBleAdapterStateObservableProvider,
                locationServicesOkObservableFactory, provideLocationServicesStatusProvider,
                ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create());
            // A single cache for the lifetime of this client, passed to RxBleDeviceProvider
            // together with the device builder source below.
            deviceComponentCacheProvider = DoubleCheck.provider(DeviceComponentCache_Factory.create());
            // Each get() returns a new DeviceComponentBuilder bound to this client, so every
            // device component built from it reaches the same client-level singletons.
            deviceComponentBuilderProvider = new Provider() {
                @Override
                public DeviceComponent.Builder get() {
                    return new DeviceComponentBuilder(clientComponentImpl);
                }
            };
            // Cached, so the client and the internal-to-external scan result converter share one
            // RxBleDeviceProvider and, through it, one device cache.
            rxBleDeviceProvider = DoubleCheck.provider(RxBleDeviceProvider_Factory.create(deviceComponentCacheProvider, deviceComponentBuilderProvider));
            // Cached; it receives the device SDK value with the Api18 and Api26 checker factories.
            // The value produced on the first get() is kept for this client's lifetime.
            provideIsConnectableCheckerProvider = DoubleCheck.provider(ClientComponent_ClientModule_ProvideIsConnectableCheckerFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(),
                IsConnectableCheckerApi18_Factory.create(), IsConnectableCheckerApi26_Factory.create()));
            // Cached. The same scan result creator goes to all three scan setup builders and to
            // the background scanner.
            internalScanResultCreatorProvider = DoubleCheck.provider(InternalScanResultCreator_Factory.create(ScanRecordParser_Factory.create(),
                provideIsConnectableCheckerProvider));
            ScanSettingsEmulator_Factory scanSettingsEmulatorFactory =
                ScanSettingsEmulator_Factory.create(ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create());
            scanSettingsEmulatorProvider = scanSettingsEmulatorFactory;
            // The Api21 and Api23 builders also get the scan objects converter, while the Api18
            // builder does not.
            scanSetupBuilderImplApi18Provider = ScanSetupBuilderImplApi18_Factory.create(rxBleAdapterWrapperProvider, internalScanResultCreatorProvider,
                scanSettingsEmulatorFactory);
            AndroidScanObjectsConverter_Factory androidScanObjectsConverterFactory =
                AndroidScanObjectsConverter_Factory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create());
            androidScanObjectsConverterProvider = androidScanObjectsConverterFactory;
            scanSetupBuilderImplApi21Provider = ScanSetupBuilderImplApi21_Factory.create(rxBleAdapterWrapperProvider, internalScanResultCreatorProvider,
                scanSettingsEmulatorProvider, androidScanObjectsConverterFactory);
            scanSetupBuilderImplApi23Provider = ScanSetupBuilderImplApi23_Factory.create(rxBleAdapterWrapperProvider, internalScanResultCreatorProvider,
                scanSettingsEmulatorProvider, androidScanObjectsConverterProvider);
            // Cached, so the scan setup picked on the first get() from the SDK value and the three
            // builders stays fixed for this client.
            provideScanSetupProvider = DoubleCheck.provider(ClientComponent_ClientModule_ProvideScanSetupProviderFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(),
                scanSetupBuilderImplApi18Provider, scanSetupBuilderImplApi21Provider, scanSetupBuilderImplApi23Provider));
            scanPreconditionsVerifierApi18Provider = ScanPreconditionsVerifierApi18_Factory.create(rxBleAdapterWrapperProvider, provideLocationServicesStatusProvider);
            // The Api24 verifier receives the Api18 verifier as a dependency, plus the computation
            // scheduler.
            scanPreconditionsVerifierApi24Provider = ScanPreconditionsVerifierApi24_Factory.create(scanPreconditionsVerifierApi18Provider,
                ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create());
            // Not cached. Each get() asks the module factory again with the SDK value and both
            // verifier variants.
            provideScanPreconditionVerifierProvider = ClientComponent_ClientModule_ProvideScanPreconditionVerifierFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(),
                scanPreconditionsVerifierApi18Provider, scanPreconditionsVerifierApi24Provider);
            internalToExternalScanResultConverterProvider = InternalToExternalScanResultConverter_Factory.create(rxBleDeviceProvider);
            provideBluetoothCallbacksSchedulerProvider = DoubleCheck.provider(ClientComponent_ClientModule_ProvideBluetoothCallbacksSchedulerFactory.create());
            provideConnectionQueueExecutorServiceProvider = DoubleCheck.provider(ClientComponent_ClientModule_ProvideConnectionQueueExecutorServiceFactory.create());
            // All three inputs are DoubleCheck-wrapped, so the closeable gets the very executor
            // and schedulers used by the client and connection queues.
            provideFinalizationCloseableProvider = ClientComponent_ClientModule_ProvideFinalizationCloseableFactory.create(
                provideBluetoothInteractionExecutorServiceProvider, provideBluetoothCallbacksSchedulerProvider, provideConnectionQueueExecutorServiceProvider);
            backgroundScannerImplProvider = BackgroundScannerImpl_Factory.create(rxBleAdapterWrapperProvider, androidScanObjectsConverterProvider,
                internalScanResultCreatorProvider, internalToExternalScanResultConverterProvider);
            ClientComponent_ClientModule_ProvideRecommendedConnectRuntimePermissionNamesFactory connectPermissionNamesFactory =
                ClientComponent_ClientModule_ProvideRecommendedConnectRuntimePermissionNamesFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(),
                    provideTargetSdkProvider);
            provideRecommendedConnectRuntimePermissionNamesProvider = connectPermissionNamesFactory;
            // Cached; it shares the cached CheckerPermission with the scan checker and is also
            // read by every device component.
            checkerConnectPermissionProvider = DoubleCheck.provider(CheckerConnectPermission_Factory.create(checkerPermissionProvider, connectPermissionNamesFactory));
            // Every argument is a provider, not an instance. The client pulls its collaborators
            // only when RxBleClientImpl_Factory asks them to build.
            rxBleClientImplProvider = RxBleClientImpl_Factory.create(bluetoothManagerWrapperProvider, rxBleAdapterWrapperProvider, clientOperationQueueProvider,
                rxBleAdapterStateObservableProvider, ScanRecordParser_Factory.create(), provideLocationServicesStatusProvider, clientStateObservableProvider,
                rxBleDeviceProvider, provideScanSetupProvider, provideScanPreconditionVerifierProvider, internalToExternalScanResultConverterProvider,
                provideBluetoothInteractionSchedulerProvider, provideFinalizationCloseableProvider, backgroundScannerImplProvider,
                checkerScanPermissionProvider, checkerConnectPermissionProvider);
            // The cache that makes a() return one client per component.
            rxBleClientProvider = DoubleCheck.provider(rxBleClientImplProvider);
        }

        /**
         * Creates a new RxBleAdapterWrapper on every call straight from the module's Bluetooth
         * adapter, bypassing rxBleAdapterWrapperProvider. Device components use it when building a
         * BluetoothDevice for a connect operation.
         */
        private RxBleAdapterWrapper createRxBleAdapterWrapper() {
            return new RxBleAdapterWrapper(ClientComponent.ClientModule.provideBluetoothAdapter());
        }

        @Override
        public RxBleClient a() {
            return (RxBleClient) rxBleClientProvider.get();
        }
    }

    /**
     * Returned fresh by the client's anonymous provider. It binds one macAddress to a new device
     * component that shares the given client.
     */
    private static final class DeviceComponentBuilder implements DeviceComponent.Builder {
        private final ClientComponentImpl clientComponentImpl;
        private String macAddress;

        private DeviceComponentBuilder(ClientComponentImpl clientComponentImpl) {
            this.clientComponentImpl = clientComponentImpl;
        }

        @Override
        public DeviceComponentBuilder b(String macAddress) {
            // Rejects null with NullPointerException, so an unset field can only mean that b was
            // never called.
            this.macAddress = Preconditions.checkNotNull(macAddress);
            return this;
        }

        @Override
        public DeviceComponent a() {
            // Throws IllegalStateException when b was skipped. Each call yields a new
            // RxBleDeviceComponentImpl with its own cached device and relay.
            Preconditions.checkBuilderRequirement(this.macAddress, String.class);
            return new RxBleDeviceComponentImpl(clientComponentImpl, macAddress);
        }
    }

    /**
     * Device scope. Its providers mix values cached per device, such as the device, the state
     * relay and the state listener, with client-level providers read through clientComponentImpl.
     */
    private static final class RxBleDeviceComponentImpl implements DeviceComponent {
        private final ClientComponentImpl clientComponentImpl;
        /**
         * Self reference captured by the anonymous connection builder provider, so each connection
         * component can reach this device's providers.
         */
        private final RxBleDeviceComponentImpl rxBleDeviceComponentImpl;
        /**
         * Kept as a plain field for getBluetoothDevice, which bypasses the provider chain.
         */
        private final String macAddress;
        private Provider macAddressProvider;
        private Provider provideBluetoothDeviceProvider;
        private Provider connectionComponentBuilderProvider;
        private Provider connectorImplProvider;
        private Provider provideConnectionStateRelayProvider;
        private Provider rxBleDeviceImplProvider;
        private Provider provideConnectionStateChangeListenerProvider;
        private Provider providesDisconnectTimeoutConfProvider;

        private RxBleDeviceComponentImpl(ClientComponentImpl clientComponentImpl, String macAddress) {
            this.rxBleDeviceComponentImpl = this;
            this.clientComponentImpl = clientComponentImpl;
            this.macAddress = macAddress;
            this.initialize(macAddress);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final String macAddress) {
            // Connection components read this provider for the disconnection router, the
            // connection queue and the disconnect operation, so all of them see this device's
            // string.
            macAddressProvider = InstanceFactory.create(macAddress);
            // Not cached. Each get() builds the BluetoothDevice again from the macAddress and the
            // client's adapter wrapper provider.
            provideBluetoothDeviceProvider = DeviceModule_ProvideBluetoothDeviceFactory.create(macAddressProvider, clientComponentImpl.rxBleAdapterWrapperProvider);
            // Each get() returns a new ConnectionComponentBuilder. Building twice gives two
            // connection components, each with its own cached gatt callback and queue, but both
            // share this device's relay and listener.
            connectionComponentBuilderProvider = new Provider() {
                @Override
                public ConnectionComponent.Builder get() {
                    return new ConnectionComponentBuilder(clientComponentImpl, rxBleDeviceComponentImpl);
                }
            };
            // Not cached itself. In this graph only the cached RxBleDeviceImpl consumes it, so one
            // connector is created per device instance.
            connectorImplProvider = ConnectorImpl_Factory.create(clientComponentImpl.clientOperationQueueProvider, connectionComponentBuilderProvider,
                clientComponentImpl.provideBluetoothCallbacksSchedulerProvider);
            // Cached per device. RxBleDeviceImpl and the state change listener both receive this
            // same relay instance.
            provideConnectionStateRelayProvider = DoubleCheck.provider(DeviceModule_ProvideConnectionStateRelayFactory.create());
            rxBleDeviceImplProvider = DoubleCheck.provider(RxBleDeviceImpl_Factory.create(provideBluetoothDeviceProvider, connectorImplProvider,
                provideConnectionStateRelayProvider, clientComponentImpl.checkerConnectPermissionProvider));
            provideConnectionStateChangeListenerProvider = DoubleCheck.provider(
                DeviceModule_ProvideConnectionStateChangeListenerFactory.create(provideConnectionStateRelayProvider));
            // Not cached; each disconnect operation built in a connection component gets its own
            // timeout configuration.
            providesDisconnectTimeoutConfProvider = DeviceModule_ProvidesDisconnectTimeoutConfFactory.create(
                ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create());
        }

        /**
         * Called by ConnectionComponentImpl.c on every connect. It builds a new BluetoothDevice
         * through a newly created adapter wrapper instead of going through
         * provideBluetoothDeviceProvider.
         */
        private BluetoothDevice getBluetoothDevice() {
            return DeviceModule_ProvideBluetoothDeviceFactory.provideBluetoothDevice(macAddress, clientComponentImpl.createRxBleAdapterWrapper());
        }

        /**
         * Builds a new connect timeout configuration on each call from the module's computation
         * scheduler. Like getBluetoothDevice, it is used only by the connect operation.
         */
        private TimeoutConfiguration getConnectTimeoutConf() {
            return DeviceModule_ProvidesConnectTimeoutConfFactory.providesConnectTimeoutConf(
                ClientComponent_ClientModule_ProvideComputationSchedulerFactory.provideComputationScheduler());
        }

        @Override
        public RxBleDevice a() {
            return (RxBleDevice) rxBleDeviceImplProvider.get();
        }
    }

    /**
     * Collects the per-connection inputs. Boxed Boolean fields are used so that null can mean
     * "setter not called", which a() checks.
     */
    private static final class ConnectionComponentBuilder implements ConnectionComponent.Builder {
        private final ClientComponentImpl clientComponentImpl;
        private final RxBleDeviceComponentImpl rxBleDeviceComponentImpl;
        private Boolean autoConnect;
        private Boolean suppressOperationChecks;
        private Timeout timeout;

        private ConnectionComponentBuilder(ClientComponentImpl clientComponentImpl, RxBleDeviceComponentImpl rxBleDeviceComponentImpl) {
            this.clientComponentImpl = clientComponentImpl;
            this.rxBleDeviceComponentImpl = rxBleDeviceComponentImpl;
        }

        @Override
        public ConnectionComponentBuilder c(boolean autoConnect) {
            // The primitive is autoboxed, so checkNotNull cannot fail here. The call only turns
            // the field non-null, marking the setter as used.
            this.autoConnect = Preconditions.checkNotNull(autoConnect);
            return this;
        }

        @Override
        public ConnectionComponentBuilder b(Timeout timeout) {
            this.timeout = Preconditions.checkNotNull(timeout);
            return this;
        }

        @Override
        public ConnectionComponentBuilder d(boolean suppressOperationChecks) {
            this.suppressOperationChecks = Preconditions.checkNotNull(suppressOperationChecks);
            return this;
        }

        @Override
        public ConnectionComponent a() {
            Preconditions.checkBuilderRequirement(this.autoConnect, Boolean.class);
            Preconditions.checkBuilderRequirement(this.suppressOperationChecks, Boolean.class);
            Preconditions.checkBuilderRequirement(this.timeout, Timeout.class);
            return new ConnectionComponentImpl(clientComponentImpl, rxBleDeviceComponentImpl, autoConnect, suppressOperationChecks, timeout);
        }
    }

    /**
     * Connection scope. It owns the gatt callback, the disconnection router, the connection queue
     * and the connection object, all cached per connection, and draws on both device-level and
     * client-level providers.
     */
    private static final class ConnectionComponentImpl implements ConnectionComponent {
        private final ClientComponentImpl clientComponentImpl;
        private final RxBleDeviceComponentImpl rxBleDeviceComponentImpl;
        private final ConnectionComponentImpl connectionComponentImpl;
        /**
         * The only input kept as a field, because c() passes it straight to ConnectOperation. The
         * timeout and the suppression flag live only inside their providers.
         */
        private final Boolean autoConnect;
        private Provider bluetoothGattProviderProvider;
        private Provider disconnectionRouterProvider;
        private Provider rxBleGattCallbackProvider;
        private Provider connectionOperationQueueImplProvider;
        private Provider provideBluetoothGattProvider;
        private Provider loggerUtilBluetoothServicesProvider;
        private Provider operationTimeoutProvider;
        private Provider providesOperationTimeoutConfProvider;
        private Provider readRssiOperationProvider;
        private Provider operationsProviderImplProvider;
        private Provider serviceDiscoveryManagerProvider;
        private Provider descriptorWriterProvider;
        private Provider notificationAndIndicationManagerProvider;
        private Provider mtuWatcherProvider;
        private Provider rxBleConnectionImplProvider;
        private Provider mtuBasedPayloadSizeLimitProvider;
        private Provider longWriteOperationBuilderImplProvider;
        private Provider suppressOperationChecksProvider;
        private Provider illegalOperationMessageCreatorProvider;
        private Provider loggingIllegalOperationHandlerProvider;
        private Provider throwingIllegalOperationHandlerProvider;
        private Provider provideIllegalOperationHandlerProvider;
        private Provider illegalOperationCheckerProvider;
        private Provider disconnectOperationProvider;
        private Provider disconnectActionProvider;

        private ConnectionComponentImpl(ClientComponentImpl clientComponentImpl, RxBleDeviceComponentImpl rxBleDeviceComponentImpl,
                                        Boolean autoConnect, Boolean suppressOperationChecks, Timeout timeout) {
            this.connectionComponentImpl = this;
            this.clientComponentImpl = clientComponentImpl;
            this.rxBleDeviceComponentImpl = rxBleDeviceComponentImpl;
            this.autoConnect = autoConnect;
            this.initialize(autoConnect, suppressOperationChecks, timeout);
        }

        @SuppressWarnings("unchecked")
        private void initialize(Boolean autoConnect, Boolean suppressOperationChecks, Timeout timeout) {
            // Cached, so the gatt callback, the gatt provider, the disconnect operation and c()
            // all share one BluetoothGattProvider.
            bluetoothGattProviderProvider = DoubleCheck.provider(BluetoothGattProvider_Factory.create());
            // One router per connection, built from this device's macAddress and the client's
            // adapter wrapper and adapter state observable. The gatt callback and the connection
            // queue receive the same instance.
            disconnectionRouterProvider = DoubleCheck.provider(DisconnectionRouter_Factory.create(rxBleDeviceComponentImpl.macAddressProvider,
                clientComponentImpl.rxBleAdapterWrapperProvider, clientComponentImpl.rxBleAdapterStateObservableProvider));
            rxBleGattCallbackProvider = DoubleCheck.provider(RxBleGattCallback_Factory.create(clientComponentImpl.provideBluetoothCallbacksSchedulerProvider,
                bluetoothGattProviderProvider, disconnectionRouterProvider, NativeCallbackDispatcher_Factory.create()));
            // Cached. The same queue is used by service discovery, the descriptor writer, long
            // writes and the connection, and it is also returned in a()'s watcher set.
            connectionOperationQueueImplProvider = DoubleCheck.provider(ConnectionOperationQueueImpl_Factory.create(rxBleDeviceComponentImpl.macAddressProvider,
                disconnectionRouterProvider, clientComponentImpl.provideConnectionQueueExecutorServiceProvider,
                clientComponentImpl.provideBluetoothInteractionSchedulerProvider));
            // Not cached. Each get() goes back to the cached BluetoothGattProvider, so a gatt
            // value set there later becomes visible to consumers that ask afterwards.
            provideBluetoothGattProvider = ConnectionModule_ProvideBluetoothGattFactory.create(bluetoothGattProviderProvider);
            loggerUtilBluetoothServicesProvider = LoggerUtilBluetoothServices_Factory.create(ConnectionModule_ProvideCharacteristicPropertiesParserFactory.create());
            // Wraps the Timeout from the builder; the operation timeout configuration factory
            // combines it with the computation scheduler.
            operationTimeoutProvider = InstanceFactory.create(timeout);
            ConnectionModule_ProvidesOperationTimeoutConfFactory operationTimeoutConfFactory =
                ConnectionModule_ProvidesOperationTimeoutConfFactory.create(ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create(),
                    operationTimeoutProvider);
            providesOperationTimeoutConfProvider = operationTimeoutConfFactory;
            // Not cached; operations provider instances ask it for a new read-RSSI operation as
            // needed.
            readRssiOperationProvider = ReadRssiOperation_Factory.create(rxBleGattCallbackProvider, provideBluetoothGattProvider, operationTimeoutConfFactory);
            // Not cached, but its inputs are the connection's cached callback and gatt provider,
            // so every operations provider it builds targets this same connection.
            OperationsProviderImpl_Factory operationsProviderImplFactory = OperationsProviderImpl_Factory.create(rxBleGattCallbackProvider,
                provideBluetoothGattProvider, loggerUtilBluetoothServicesProvider, providesOperationTimeoutConfProvider,
                clientComponentImpl.provideBluetoothInteractionSchedulerProvider, ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create(),
                readRssiOperationProvider);
            operationsProviderImplProvider = operationsProviderImplFactory;
            serviceDiscoveryManagerProvider = DoubleCheck.provider(ServiceDiscoveryManager_Factory.create(connectionOperationQueueImplProvider,
                provideBluetoothGattProvider, operationsProviderImplFactory));
            descriptorWriterProvider = DoubleCheck.provider(DescriptorWriter_Factory.create(connectionOperationQueueImplProvider, operationsProviderImplProvider));
            // Receives the three descriptor payloads from the client module along with the gatt
            // provider, the callback and the cached descriptor writer.
            notificationAndIndicationManagerProvider = DoubleCheck.provider(NotificationAndIndicationManager_Factory.create(
                ClientComponent_ClientModule_ProvideEnableNotificationValueFactory.create(),
                ClientComponent_ClientModule_ProvideEnableIndicationValueFactory.create(),
                ClientComponent_ClientModule_ProvideDisableNotificationValueFactory.create(), provideBluetoothGattProvider, rxBleGattCallbackProvider,
                descriptorWriterProvider));
            // Cached, so the watcher set from a() and RxBleConnectionImpl hold the same
            // MtuWatcher.
            mtuWatcherProvider = DoubleCheck.provider(MtuWatcher_Factory.create(rxBleGattCallbackProvider, ConnectionModule_MinimumMtuFactory.create()));
            // Created empty here and given its delegate below, as the payload size limit and long writes depend on the connection
            rxBleConnectionImplProvider = new DelegateFactory<>();
            // Receives the DelegateFactory while it is still empty. This is safe because nothing
            // calls get() during initialize; the limit is only built later, after the delegate is
            // set.
            mtuBasedPayloadSizeLimitProvider = DoubleCheck.provider(MtuBasedPayloadSizeLimit_Factory.create(rxBleConnectionImplProvider,
                ConnectionModule_GattWriteMtuOverheadFactory.create()));
            longWriteOperationBuilderImplProvider = LongWriteOperationBuilderImpl_Factory.create(connectionOperationQueueImplProvider,
                mtuBasedPayloadSizeLimitProvider, rxBleConnectionImplProvider, operationsProviderImplProvider);
            // Wraps the builder's flag. The handler factory below receives it together with both
            // handler variants.
            suppressOperationChecksProvider = InstanceFactory.create(suppressOperationChecks);
            illegalOperationMessageCreatorProvider = IllegalOperationMessageCreator_Factory.create(
                ConnectionModule_ProvideCharacteristicPropertiesParserFactory.create());
            loggingIllegalOperationHandlerProvider = LoggingIllegalOperationHandler_Factory.create(illegalOperationMessageCreatorProvider);
            ThrowingIllegalOperationHandler_Factory throwingIllegalOperationHandlerFactory =
                ThrowingIllegalOperationHandler_Factory.create(illegalOperationMessageCreatorProvider);
            throwingIllegalOperationHandlerProvider = throwingIllegalOperationHandlerFactory;
            // Not cached. It receives the suppression flag plus the logging and throwing handlers,
            // and the illegal operation checker asks it for a handler.
            provideIllegalOperationHandlerProvider = ConnectionModule_ProvideIllegalOperationHandlerFactory.create(suppressOperationChecksProvider,
                loggingIllegalOperationHandlerProvider, throwingIllegalOperationHandlerFactory);
            illegalOperationCheckerProvider = IllegalOperationChecker_Factory.create(provideIllegalOperationHandlerProvider);
            // Closes the dependency cycle: the connection needs the long write builder, which
            // needs the payload limit, which needs the connection. The delegate is cached, so b()
            // and the payload limit get the same connection. DelegateFactory throws if get() runs
            // before this line or if a delegate is set twice.
            DelegateFactory.setDelegate(rxBleConnectionImplProvider,
                DoubleCheck.provider(RxBleConnectionImpl_Factory.create(connectionOperationQueueImplProvider, rxBleGattCallbackProvider,
                    provideBluetoothGattProvider, serviceDiscoveryManagerProvider, notificationAndIndicationManagerProvider, mtuWatcherProvider,
                    descriptorWriterProvider, operationsProviderImplProvider, longWriteOperationBuilderImplProvider,
                    clientComponentImpl.provideBluetoothInteractionSchedulerProvider, illegalOperationCheckerProvider)));
            // Combines connection-level parts (callback and gatt provider), device-level parts
            // (macAddress, disconnect timeout, state listener) and client-level parts (Bluetooth
            // manager, interaction scheduler). It is not cached, so each get() creates a new
            // operation.
            disconnectOperationProvider = DisconnectOperation_Factory.create(rxBleGattCallbackProvider, bluetoothGattProviderProvider,
                rxBleDeviceComponentImpl.macAddressProvider, clientComponentImpl.provideBluetoothManagerProvider,
                clientComponentImpl.provideBluetoothInteractionSchedulerProvider, rxBleDeviceComponentImpl.providesDisconnectTimeoutConfProvider,
                rxBleDeviceComponentImpl.provideConnectionStateChangeListenerProvider);
            // Cached per connection and tied to the client-wide operation queue, so disconnects go
            // through the same queue as the client's other work.
            disconnectActionProvider = DoubleCheck.provider(DisconnectAction_Factory.create(clientComponentImpl.clientOperationQueueProvider,
                disconnectOperationProvider));
        }

        @Override
        public Set a() {
            return SetBuilder.newSetBuilder(3)
                     .add((ConnectionSubscriptionWatcher) mtuWatcherProvider.get())
                     .add((ConnectionSubscriptionWatcher) disconnectActionProvider.get())
                     .add((ConnectionSubscriptionWatcher) connectionOperationQueueImplProvider.get())
                     .build();
        }

        @Override
        public RxBleConnection b() {
            return (RxBleConnection) rxBleConnectionImplProvider.get();
        }

        @Override
        public ConnectOperation c() {
            return ConnectOperation_Factory.newInstance(rxBleDeviceComponentImpl.getBluetoothDevice(), createBleConnectionCompat(),
                (RxBleGattCallback) rxBleGattCallbackProvider.get(), (BluetoothGattProvider) bluetoothGattProviderProvider.get(),
                rxBleDeviceComponentImpl.getConnectTimeoutConf(), autoConnect,
                (ConnectionStateChangeListener) rxBleDeviceComponentImpl.provideConnectionStateChangeListenerProvider.get());
        }

        @Override
        public RxBleGattCallback d() {
            return (RxBleGattCallback) rxBleGattCallbackProvider.get();
        }

        /**
         * Creates a new compat object on each call from the client's application context, which is
         * reachable here through the stored parent reference.
         */
        private BleConnectionCompat createBleConnectionCompat() {
            return new BleConnectionCompat(clientComponentImpl.applicationContext);
        }
    }
}
