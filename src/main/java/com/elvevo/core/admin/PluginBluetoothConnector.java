/*
 * Connects the terminal to a Bluetooth pin pad on a background thread and exposes the socket's
 * streams to the plugin. connect starts a ConnectionListener that first tries, as a client, each
 * paired device whose name starts with "PP". If that yields no socket, it opens an RFCOMM server
 * socket and blocks until a device connects. Whichever path succeeds stores the socket in mSocket
 * and calls the plugin's readyToConnectToDevice, so initialise must run before connect. The stream
 * getters read mSocket, which the listener thread writes and closeSocket clears.
 */
package com.elvevo.core.admin;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.LogLevel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * Simple implementation of a bluetooth plugin connector.
 */
class PluginBluetoothConnector implements PluginConnector {
    private final static String LOG_TAG_PINPAD = "Pinpad";
    /**
     * The same UUID is used for outgoing connections and for the listening service record, so one
     * value serves both directions.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private Context context;
    private BluetoothSocket mSocket;
    private ConnectionListener connectionListener;
    /**
     * Set by initialise; the listener thread calls readyToConnectToDevice on it.
     */
    private Plugin plugin;
    private AndroidTerminal terminal;

    /**
     * Constructor
     * @param terminal The terminal.
     */
    public PluginBluetoothConnector(AndroidTerminal terminal) {
        this.context = terminal.getContext();
        this.terminal = terminal;
    }

    @Override
    public void initialise(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void connect() {
        // Each call builds a fresh listener, so a later close acts only on the most recent one.
        connectionListener = new ConnectionListener();
        connectionListener.start();
    }

    @Override
    public void close() {
        // Closes the server socket, which ends a pending accept, then the client socket, and
        // clears mSocket.
        connectionListener.closeSocket();
    }

    @Override
    public InputStream getInputStream() {
        // Returns null when no socket exists yet or the socket fails to give its stream, so
        // callers must check for null; the output getter below behaves the same way.
        InputStream in = null;

        if (mSocket != null) {
            try {
                in = mSocket.getInputStream();
            }catch (IOException e) {
                terminal.log("Pinpad getInputStream is null", LogLevel.LEVEL_ERROR);
            }
        }

        return in;
    }

    @Override
    public OutputStream getOutputStream() {
        OutputStream out = null;

        if (mSocket != null) {

            try {
                out = mSocket.getOutputStream();
            }catch (IOException e) {
                terminal.log("Pinpad getOutputStream is null", LogLevel.LEVEL_ERROR);
            }
        }

        return out;
    }

    @Override
    public void selectPort(String portName) { }

    class ConnectionListener implements Runnable {
        private BluetoothAdapter mAdapter;
        private Thread connectionListenerThread;
        /**
         * Volatile because closeListenerSocket may run on another thread while run blocks in
         * accept; closing it there makes accept throw and ends the wait.
         */
        private volatile BluetoothServerSocket listenerSocket;

        @Override
        public void run() {

            mAdapter = BluetoothAdapter.getDefaultAdapter();

            // When Bluetooth is off, this run asks the user to enable it and ends without
            // connecting; start ignores repeat calls, so a new connect is needed to try again. The
            // context must be an Activity for this cast.
            if(!mAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity)context).startActivityForResult(enableIntent, 1);
                return;
            }

            mAdapter.cancelDiscovery();

            Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();

            boolean connected = false;
            //search for paired devices
            for (BluetoothDevice pairedDevice : pairedDevices){
                //If the device Pin pad (The name starts with "PP")
                if(pairedDevice.getName() == null || pairedDevice.getName().indexOf("PP") != 0) {
                    continue;
                }

                try {
                    mSocket = pairedDevice.createRfcommSocketToServiceRecord(SPP_UUID);

                    mSocket.connect();
                    plugin.readyToConnectToDevice();
                    connected = true;
                } catch (IOException e) {
                    // A failed connect closes and nulls mSocket, so the next paired device starts
                    // fresh and the server fallback below sees that nothing connected.
                    closeSocket();
                }

                if(connected)
                    break;
            }

            //If not connected to bluetooth, but the phone should be waiting for it
            if(mSocket == null) {
                try {
                    terminal.sendUserMessages(CoreMessage.DEVICE_NOT_CONNECTED);
                    terminal.log("Pinpad Launching listener!", LogLevel.LEVEL_INFO);
                    //This waits for a device to discover this phone and connect to this phone, it is blocking using accept()
                    listenerSocket = mAdapter.listenUsingRfcommWithServiceRecord("PaymentLink",SPP_UUID);
                    //Blocking until a device connects to this server
                    mSocket = listenerSocket.accept();
                } catch (IOException e) {
                    //No device connected
                } finally {
                    // The server socket is closed whether accept returned or threw, so each run
                    // takes at most one incoming connection.
                    closeListenerSocket();
                }

                terminal.log("Pinpad Launching finished!", LogLevel.LEVEL_INFO);

                // mSocket stays null if accept threw, so the plugin is notified only for a real
                // connection.
                if(mSocket != null) {
                    plugin.readyToConnectToDevice();
                }

            }

        }

        void closeSocket() {
            closeListenerSocket();
            try {
                if (mSocket!= null)
                    mSocket.close();

                mSocket = null;
                System.gc();
            } catch (Exception e) {
                terminal.log("Pinpad Exception closing!", LogLevel.LEVEL_INFO);
            }

        }

        private void closeListenerSocket() {
            // Copying the field and clearing it before closing lets a later call find null and
            // skip the close.
            BluetoothServerSocket s = listenerSocket;
            listenerSocket = null;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    terminal.log("Pinpad Exception closing listener!", LogLevel.LEVEL_INFO);
                }
            }
        }

        void start() {
            // Starts the thread at most once per listener; later calls do nothing.
            if (connectionListenerThread == null) {
                connectionListenerThread = new Thread(this);
                connectionListenerThread.start();
            }
        }
    }
}
