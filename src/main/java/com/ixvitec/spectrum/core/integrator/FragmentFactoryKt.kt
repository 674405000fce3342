package com.ixvitec.spectrum.core.integrator
