/*
 * Empty marker interface: it has no members for implementers to provide.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

interface IxdenexMarker
