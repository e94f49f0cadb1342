/*
 * Routes incoming remote calls for RemoteDesignUnicast to a local implementation object. dispatch
 * first settles on an index into the operations table, either by mapping a per-method hash onto
 * that index or by checking the interface hash when the caller already sent an index. It then
 * limits the argument stream to strings and reads exactly the arguments of that operation. It
 * releases the input, calls the implementation, and opens the result stream with any return value.
 * The operations array, the hash chain and the switch cases share one numbering from 0 to 34, so
 * adding, removing or reordering a method means changing all three together.
 */
package ValriLor.remote.rmi;

/**
 * RMI skeleton for the {@link RemoteDesignUnicast} remote interface.
 * It unmarshals the arguments of an incoming call, invokes the matching
 * method on the implementation and marshals the result back.
 */
public final class RemoteDesignUnicast_Skel
    implements java.rmi.server.Skeleton {

	/**
	 * The operations of the <CODE>RemoteDesignUnicast</CODE> interface,
	 * indexed by operation number.
	 */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String addArmaniRule(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String addAttachment(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String addBinding(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String addComponent(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String addConnector(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String addGauge(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String addPort(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String addRepresentation(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String addRole(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void assignFamily(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void assignType(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String attachGauge(java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void close()"),
	new java.rmi.server.Operation("java.lang.String detachGauge(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.util.List getPorts(java.lang.String)"),
	new java.rmi.server.Operation("java.util.List getPortsOfType(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.util.List getRoles(java.lang.String)"),
	new java.rmi.server.Operation("java.util.List getRolesOfType(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String getSystem()"),
	new java.rmi.server.Operation("java.lang.String getSystem(java.lang.String)"),
	new java.rmi.server.Operation("boolean isPortAvailable(java.lang.String)"),
	new java.rmi.server.Operation("boolean isRoleAvailable(java.lang.String)"),
	new java.rmi.server.Operation("void removeArmaniRule(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void removeAttachment(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void removeBinding(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void removeComponent(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void removeConnector(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void removeGauge(java.lang.String)"),
	new java.rmi.server.Operation("void removePort(java.lang.String)"),
	new java.rmi.server.Operation("void removeProperty(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void removeRepresentation(java.lang.String)"),
	new java.rmi.server.Operation("void removeRole(java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String setProperty(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void unassignFamily(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void unassignType(java.lang.String, java.lang.String)"),
    };
    
	/**
	 * The hash of the remote interface; calls that arrive with an
	 * operation number must carry this hash.
	 */
    private static final long interfaceHash = -9194413887739366359L;
                
    /**
	 * Dispatches a remote call to the matching method of the implementation.
	 * @param    remote    the remote implementation object
	 * @param    call      a handle to the call
	 * @param    opnum     the operation number, or a negative value if the method is identified by its hash
	 * @param    hash      the method hash, or the interface hash if an operation number is given
	 */
	public void dispatch(final java.rmi.Remote remote,
	                     final java.rmi.server.RemoteCall call,
                    	 int opnum,
                    	 final long hash) throws java.lang.Exception {
		// A negative opnum means the caller named the method by its hash instead of an index. Each
		// known hash is mapped to the position of that method in operations, so both ways of
		// calling end in the same switch case.
		if (opnum < 0) {
			// Worked example: a call with opnum -1 and this hash becomes index 0. Case 0 then
			// reads two strings and calls addArmaniRule, which is the first entry of operations.
			if (hash == 4503748192373148653L) {
				opnum = 0;
			} else if (hash == 1384950223999250021L) {
				opnum = 1;
			} else if (hash == -6802757397120050501L) {
				opnum = 2;
			} else if (hash == -2580771812706505745L) {
				opnum = 3;
			} else if (hash == -6866451707027459604L) {
				opnum = 4;
			} else if (hash == 1302556880867049566L) {
				opnum = 5;
			} else if (hash == 3398308265423438384L) {
				opnum = 6;
			} else if (hash == -9009942050713853549L) {
				opnum = 7;
			} else if (hash == -6538551486364165498L) {
				opnum = 8;
			} else if (hash == 8253292269486215532L) {
				opnum = 9;
			} else if (hash == -9065787468635014340L) {
				opnum = 10;
			} else if (hash == -1648106245009986895L) {
				opnum = 11;
			} else if (hash == -4742752445160157748L) {
				// Index 12 is close, the only operation that reads no arguments and returns
				// nothing.
				opnum = 12;
			} else if (hash == 923617534591929811L) {
				opnum = 13;
			} else if (hash == -7949366142808157674L) {
				opnum = 14;
			} else if (hash == -6924707968584042900L) {
				opnum = 15;
			} else if (hash == 4028175872642452058L) {
				opnum = 16;
			} else if (hash == -3569970636358459083L) {
				opnum = 17;
			} else if (hash == 936490187599002858L) {
				// Indexes 18 and 19 both call getSystem and differ only in whether one string is
				// read. Each overload therefore needs its own hash, because the name alone cannot
				// tell them apart.
				opnum = 18;
			} else if (hash == 906824761329877032L) {
				opnum = 19;
			} else if (hash == 1480239920493321395L) {
				// Indexes 20 and 21 are the only operations whose result is a primitive boolean
				// rather than an object.
				opnum = 20;
			} else if (hash == 4820913764371596029L) {
				opnum = 21;
			} else if (hash == -8900522383435831218L) {
				opnum = 22;
			} else if (hash == -4075911423113709280L) {
				opnum = 23;
			} else if (hash == 4856068897286727800L) {
				opnum = 24;
			} else if (hash == 999218479619735145L) {
				opnum = 25;
			} else if (hash == -6898977080104953525L) {
				opnum = 26;
			} else if (hash == -8949389991945340022L) {
				opnum = 27;
			} else if (hash == -7339118525357045843L) {
				opnum = 28;
			} else if (hash == 5974041779180648365L) {
				opnum = 29;
			} else if (hash == -2172936951758745962L) {
				opnum = 30;
			} else if (hash == 6007163140932437046L) {
				opnum = 31;
			} else if (hash == -36254116204644825L) {
				// Index 32 is setProperty, the only operation that takes four arguments.
				opnum = 32;
			} else if (hash == 3482386740099252047L) {
				opnum = 33;
			} else if (hash == 687157211154276353L) {
				// This is the last index; operations has 35 entries, numbered 0 through 34, and
				// the chain covers each one.
				opnum = 34;
			} else {
				// An unknown hash ends the call before the implementation is cast or any argument
				// is read, so nothing runs on the server side.
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		} else {
			// With a non-negative opnum the per-method hashes are not consulted, only the
			// interface hash. A caller with a different interface hash is refused before reading,
			// since its index numbering may not match this table.
			if (hash != interfaceHash) {
				throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
			}
		}
		// The cast happens only after the operation is resolved. A remote object that does not
		// implement RemoteDesignUnicast fails here with ClassCastException, which is not wrapped
		// in an RMI exception.
		final RemoteDesignUnicast obj = (RemoteDesignUnicast) remote;
		try {
			// The filter is installed once, before any case reads an argument, and for every
			// operation, including close and getSystem() which read nothing. Installing it after
			// the first readObject could be refused by the stream.
			acceptOnlyStrings(call.getInputStream());
		} catch (java.io.IOException ioe) {
			// An IOException from getInputStream is reported as an unmarshalling error, the same
			// as a failure while reading an argument.
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		}
		// By here opnum is a resolved index. Indexes reached through a hash are always 0 to 34.
		// Only a caller-supplied index above 34 that passed the interface hash check can reach
		// default.
		switch (opnum) {
	    	// Case numbers equal positions in operations. Each case reads exactly as many strings
	    	// as its signature declares, in declared order, before calling the implementation.
	    	case 0:
			{
				java.lang.String result;
				java.lang.String arg0;
				java.lang.String arg1;
				try {
					final java.io.ObjectInput in;
					in = call.getInputStream();
					// readObject returns Object. When the string-only filter is in place, any
					// other serialized class is rejected during the read, so this cast sees only a
					// String or null.
					arg0 = (java.lang.String) in.readObject();
					arg1 = (java.lang.String) in.readObject();
				} catch (java.io.IOException ioe) {
					// IOException also covers the InvalidClassException the stream raises when the
					// filter rejects a class. A refused argument type therefore surfaces as
					// UnmarshalException, as does a stream holding fewer objects than expected.
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
				} catch (java.lang.ClassNotFoundException cnfe) {
					// Raised when the stream names a class that cannot be loaded; it is wrapped
					// the same way, so the caller sees one kind of argument failure.
					throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
				} finally {
					// The finally runs on success and on failure alike. The input side is always
					// released before the implementation runs, or before an unmarshalling
					// exception leaves dispatch.
					call.releaseInputStream();
				}
				// Exceptions thrown by the implementation are not caught in this method. They
				// propagate out of dispatch and no result stream is opened here for them.
				result = obj.addArmaniRule(arg0, arg1);
				try {
					// getResultStream(true) marks a normal return. The String result, which may be
					// null, is then written as a serialized object.
					call.getResultStream(true).writeObject(result);
				} catch (java.io.IOException ioe) {
					// A failure while writing the reply is a marshalling error, kept distinct from
					// the unmarshalling errors on the argument side. It occurs after the
					// implementation has already run.
					throw new java.rmi.MarshalException("error marshalling return", ioe);
				}
				break;
			}
		    // addAttachment reads three strings in order. The positions are fixed, so the caller
		    // must write them in that order.
		    case 1:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	java.lang.String arg2;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    		arg2 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	// All three arguments share the type String. Swapping two reads above would
		    	// compile and silently swap the values passed here.
		    	result = obj.addAttachment(arg0, arg1, arg2);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // addBinding has the same shape as case 0: two strings in, one String out.
		    case 2:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	result = obj.addBinding(arg0, arg1);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // addComponent follows the three-argument pattern of case 1: three strings read, one
		    // String written back.
		    case 3:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	java.lang.String arg2;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    		arg2 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	// The implementation runs only after all three reads succeeded and the input was
		    	// released.
		    	result = obj.addComponent(arg0, arg1, arg2);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // addConnector reads three strings and writes back the String it returns.
		    case 4:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	java.lang.String arg2;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    		arg2 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	result = obj.addConnector(arg0, arg1, arg2);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // addGauge reads three strings and returns a String, like the other three-argument add
		    // operations.
		    case 5:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	java.lang.String arg2;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    		arg2 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	result = obj.addGauge(arg0, arg1, arg2);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // addPort reads three strings; its String result is written as an object, so null is
		    // allowed.
		    case 6:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	java.lang.String arg2;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    		arg2 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	result = obj.addPort(arg0, arg1, arg2);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // addRepresentation reads three strings and returns a String.
		    case 7:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	java.lang.String arg2;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    		arg2 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	result = obj.addRepresentation(arg0, arg1, arg2);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // addRole reads three strings and writes back a String, the last of the add operations
		    // that share this shape.
		    case 8:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	java.lang.String arg2;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    		arg2 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	result = obj.addRole(arg0, arg1, arg2);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // assignFamily is the first void operation. There is no result variable, and the reply
		    // carries only the normal-return marker.
		    case 9:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	obj.assignFamily(arg0, arg1);
		    	try {
		    		// The result stream is still opened with nothing written to it, which tells
		    		// the caller the call finished without an exception.
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // assignType reads two strings and returns nothing; the reply is the bare
		    // normal-return marker, as in case 9.
		    case 10:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	obj.assignType(arg0, arg1);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // attachGauge reads three strings and returns a String, unlike the void assign and
		    // remove operations.
		    case 11:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	java.lang.String arg2;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    		arg2 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	result = obj.attachGauge(arg0, arg1, arg2);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // close reads no arguments, so no try block is needed around reading. The filter
		    // installed earlier has nothing to check here.
		    case 12:
		    {
		    	// The input is released before close runs, keeping the same order as every other
		    	// case: input finished, implementation called, result stream opened.
		    	call.releaseInputStream();
		    	obj.close();
		    	try {
		    		// close is void, so only the normal-return marker is sent once it completes.
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // detachGauge reads two strings but, unlike the remove operations, returns a String
		    // that is written back.
		    case 13:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	result = obj.detachGauge(arg0, arg1);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // getPorts takes one string and returns a raw List. The string-only filter covers only
		    // incoming arguments; it places no limit on this outgoing value.
		    case 14:
		    {
		    	java.util.List result;
		    	java.lang.String arg0;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	result = obj.getPorts(arg0);
		    	try {
		    		// writeObject serializes the list and its elements. An element that cannot be
		    		// serialized fails with NotSerializableException, an IOException, and surfaces
		    		// as MarshalException after getPorts has already run.
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // getPortsOfType reads two strings and returns a List, written back the same way as in
		    // case 14.
		    case 15:
		    {
		    	java.util.List result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	result = obj.getPortsOfType(arg0, arg1);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // getRoles reads one string and returns a List. Its elements must be serializable for
		    // the reply to be written.
		    case 16:
		    {
		    	java.util.List result;
		    	java.lang.String arg0;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	result = obj.getRoles(arg0);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // getRolesOfType reads two strings and returns a List, mirroring getPortsOfType.
		    case 17:
		    {
		    	java.util.List result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	result = obj.getRolesOfType(arg0, arg1);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // The no-argument getSystem reads nothing, like close, but still writes a String
		    // result back.
		    case 18:
		    {
		    	java.lang.String result;
		    	call.releaseInputStream();
		    	result = obj.getSystem();
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // This is the one-argument getSystem overload. It has its own index because overloads
		    // are told apart only by index or hash, not by name.
		    case 19:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	result = obj.getSystem(arg0);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // isPortAvailable reads one string and returns a primitive boolean.
		    case 20:
		    {
		    	boolean result;
		    	java.lang.String arg0;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	result = obj.isPortAvailable(arg0);
		    	try {
		    		// The boolean is written with writeBoolean as a primitive, not boxed through
		    		// writeObject. The receiving side therefore has to read a primitive boolean.
		    		call.getResultStream(true).writeBoolean(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // isRoleAvailable reads one string and writes its boolean result as a primitive, like
		    // case 20.
		    case 21:
		    {
		    	boolean result;
		    	java.lang.String arg0;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	result = obj.isRoleAvailable(arg0);
		    	try {
		    		call.getResultStream(true).writeBoolean(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removeArmaniRule reads the same two strings as addArmaniRule in case 0, but it is
		    // void, so nothing is written after the marker.
		    case 22:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	obj.removeArmaniRule(arg0, arg1);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removeAttachment reads two strings, whereas addAttachment reads three, and returns
		    // nothing.
		    case 23:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	obj.removeAttachment(arg0, arg1);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removeBinding reads two strings and returns nothing; the reply is only the
		    // normal-return marker.
		    case 24:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	obj.removeBinding(arg0, arg1);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removeComponent reads two strings, one fewer than addComponent, and is void.
		    case 25:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	obj.removeComponent(arg0, arg1);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removeConnector reads two strings and is void.
		    case 26:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	obj.removeConnector(arg0, arg1);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removeGauge reads a single string and returns nothing, unlike detachGauge, which
		    // returns a String.
		    case 27:
		    {
		    	java.lang.String arg0;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	obj.removeGauge(arg0);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removePort reads one string and is void.
		    case 28:
		    {
		    	java.lang.String arg0;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	obj.removePort(arg0);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removeProperty reads two strings, while setProperty in case 32 reads four; it
		    // returns nothing.
		    case 29:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	obj.removeProperty(arg0, arg1);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removeRepresentation reads one string and is void.
		    case 30:
		    {
		    	java.lang.String arg0;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	obj.removeRepresentation(arg0);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // removeRole reads one string and returns nothing.
		    case 31:
		    {
		    	java.lang.String arg0;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	obj.removeRole(arg0);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // setProperty reads four strings in order, the most of any operation. A stream holding
		    // only three fails on the fourth read and becomes UnmarshalException.
		    case 32:
		    {
		    	java.lang.String result;
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	java.lang.String arg2;
		    	java.lang.String arg3;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    		arg2 = (java.lang.String) in.readObject();
		    		arg3 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	// The String returned by setProperty is written back as an object, so null passes
		    	// through unchanged.
		    	result = obj.setProperty(arg0, arg1, arg2, arg3);
		    	try {
		    		call.getResultStream(true).writeObject(result);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // unassignFamily reads two strings and is void, the inverse in shape of assignFamily
		    // in case 9.
		    case 33:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	}
		    	obj.unassignFamily(arg0, arg1);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // unassignType reads two strings and is void; it is the last index, 34.
		    case 34:
		    {
		    	java.lang.String arg0;
		    	java.lang.String arg1;
		    	try {
		    		final java.io.ObjectInput in;
		    		in = call.getInputStream();
		    		arg0 = (java.lang.String) in.readObject();
		    		arg1 = (java.lang.String) in.readObject();
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ioe);
		    	} catch (java.lang.ClassNotFoundException cnfe) {
		    		throw new java.rmi.UnmarshalException("error unmarshalling arguments", cnfe);
		    	} finally {
		    		call.releaseInputStream();
		    	} 
		    	obj.unassignType(arg0, arg1);
		    	try {
		    		call.getResultStream(true);
		    	} catch (java.io.IOException ioe) {
		    		throw new java.rmi.MarshalException("error marshalling return", ioe);
		    	}
		    	break;
		    }
		    // Reached only by a caller-supplied index above 34 that carried the correct interface
		    // hash; any hash that resolves always maps to 0 through 34.
		    default:
	        	throw new java.rmi.UnmarshalException("invalid method number");
		}
	}

	/**
	 * Limits the argument stream to strings, the only argument type of
	 * the remote interface, keeping any filter already on the stream.
	 * @param    in    the argument stream of the call
	 */
	private static void acceptOnlyStrings(final java.io.ObjectInput in) {
		// RemoteCall only promises an ObjectInput, and filters exist only on ObjectInputStream.
		// Any other stream type is left unfiltered, and the cases read from it as it is.
		if (!(in instanceof java.io.ObjectInputStream)) {
			return;
		}
		final java.io.ObjectInputStream ois = (java.io.ObjectInputStream) in;
		// The existing filter is captured so the new one can delegate to it rather than drop its
		// checks. It may be null when the stream has none.
		final java.io.ObjectInputFilter current = ois.getObjectInputFilter();
		// setObjectInputFilter throws IllegalStateException when the stream will not take a new
		// filter. The call then goes on under whatever filter the stream already has, without
		// raising an error.
		try {
			ois.setObjectInputFilter(new java.io.ObjectInputFilter() {
				public java.io.ObjectInputFilter.Status checkInput(final java.io.ObjectInputFilter.FilterInfo info) {
					// serialClass is null for callbacks that name no class, such as checks on
					// depth or reference counts. Those are passed on rather than rejected.
					final java.lang.Class<?> c = info.serialClass();
					// Any class other than String is refused outright, including arrays and any
					// class nested inside an argument. A REJECTED status makes the stream throw
					// InvalidClassException.
					if (c != null && c != java.lang.String.class) {
						return java.io.ObjectInputFilter.Status.REJECTED;
					}
					// For String and for checks without a class, the earlier filter decides. With
					// no earlier filter, UNDECIDED leaves the decision to the stream's default
					// handling.
					return current != null ? current.checkInput(info)
					                       : java.io.ObjectInputFilter.Status.UNDECIDED;
				}
			});
		} catch (java.lang.IllegalStateException ise) {
			// the stream keeps the filter it was exported with
		}
	}

	/**
	 * Returns a copy of the operations supported by this skeleton.
	 */
	public java.rmi.server.Operation[] getOperations() {
		// An array clone is shallow. Callers get their own array, so reordering it cannot disturb
		// the dispatch numbering, but the Operation objects inside are shared.
		return operations.clone();

	}
}
